package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/** Stand-in for Cicerone's navigator (not served): carries out the router's navigation commands. */
public interface Navigator {

    void applyCommands(Command[] commands);
}
