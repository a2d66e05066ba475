package com.vivo.unionsdk.cmd;

/** A command that CommandServer hands to the client part registered for a package. */
public abstract class Command {

    /**
     * Package-private, so only classes in this package can implement a command.
     */
    abstract void execute(CommandClient client);
}
