package com.evvenix;

/**
 * A game's data helper, handed to the user module at start.
 */
public abstract class GameHelper {

    public abstract void init();
}
