package com.ixnevex.model.interfaces;

/**
 * A screen that recolours itself when the app theme or the server colours change.
 */
public interface IChangeTheme {
    /**
     * Both arguments are colour ints. Callers must handle a thrown exception.
     */
    void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception;
}
