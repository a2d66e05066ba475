package com.vivo.unionsdk.track;

/** Runs first on the worker thread: drops the events older than the overdue time. */
final class InitTask implements Runnable {
    final TrackManager trackManager;

    InitTask(TrackManager trackManager) {
        this.trackManager = trackManager;
    }

    @Override
    public final void run() {
        // Takes the overdue time from the track config, so old events are gone before any batch is
        // built.
        TrackEventDbHelper.deleteOverdueEvents(trackManager.context,
                trackManager.trackConfig.getTrackOverdueTime());
    }
}
