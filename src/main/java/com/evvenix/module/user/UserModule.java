package com.evvenix.module.user;

import com.evvenix.GameHelper;

/**
 * Entry point of the user module; it is given the game's data helper and initialises it.
 */
public class UserModule {

    private static UserModule instance;

    private GameHelper gameHelper;

    public static synchronized UserModule getInstance() {
        if (instance == null) {
            instance = new UserModule();
        }
        return instance;
    }

    public void setGameHelper(GameHelper gameHelper) {
        this.gameHelper = gameHelper;
        gameHelper.init();
    }
}
