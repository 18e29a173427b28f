package ru.terrakok.cicerone.commands;

/** Stand-in for Cicerone's navigation command (not served). */
public interface Command {
}
