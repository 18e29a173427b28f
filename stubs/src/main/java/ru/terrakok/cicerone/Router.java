package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;

/** Stand-in for Cicerone's router (not served): gives the navigation commands to the navigator set. */
public class Router {

    public void exit() {
        NavigatorHolder.execute(new Command[]{new Back()});
    }
}
