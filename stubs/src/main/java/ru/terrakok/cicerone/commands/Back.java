package ru.terrakok.cicerone.commands;

/** Stand-in for Cicerone's back command (not served): leave the current screen. */
public class Back implements Command {
}
