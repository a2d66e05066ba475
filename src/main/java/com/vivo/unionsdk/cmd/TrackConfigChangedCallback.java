package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.track.TrackReporter;

/** Tells a client that the tracking settings changed, so it reloads them. */
public final class TrackConfigChangedCallback extends Command {

    @Override
    final void execute(CommandClient client) {
        // Runs even when no callback is registered, unlike the account and exit commands.
        TrackReporter.notifyTrackConfigChanged(client.context, null);
    }
}
