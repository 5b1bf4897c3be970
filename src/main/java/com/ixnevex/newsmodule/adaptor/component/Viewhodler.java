/*
 * Holds one NetImageViewX reference and has no behavior of its own.
 */
package com.ixnevex.newsmodule.adaptor.component;

import com.ixnevex.assembly.views.NetImageViewX;

class Viewhodler {
    NetImageViewX assgonggeimage;
}
