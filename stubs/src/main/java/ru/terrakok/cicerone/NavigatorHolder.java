package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Command;

/**
 * Stand-in for Cicerone's navigator holder (not served): the screen in front sets its navigator;
 * commands given while none is set wait for the next one.
 */
public class NavigatorHolder {

    private static Navigator navigator;
    private static final List<Command[]> pending = new ArrayList<>();

    public void setNavigator(Navigator navigator) {
        NavigatorHolder.navigator = navigator;
        while (!pending.isEmpty()) {
            navigator.applyCommands(pending.remove(0));
        }
    }

    public void removeNavigator() {
        navigator = null;
    }

    static void execute(Command[] commands) {
        if (navigator != null) {
            navigator.applyCommands(commands);
        } else {
            pending.add(commands);
        }
    }
}
