/*
 * Reuses SystemMsgFragment entirely, loading the personal category instead.
 */
package com.ixnevex.appfactory.fragment.msg;

/**
 * 个人消息：与系统消息相同，只是类别不同
 */
public class PersonMsgFragment extends SystemMsgFragment {

    @Override
    protected String getMsgCategory() {
        return MsgHomeFragment.PERSON;
    }
}
