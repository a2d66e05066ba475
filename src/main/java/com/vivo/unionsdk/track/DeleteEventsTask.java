package com.vivo.unionsdk.track;

/**
 * Deletes the uploaded rows of one type: those saved from the batch's oldest event up to the
 * moment the batch was taken.
 */
final class DeleteEventsTask implements Runnable {
    final TrackManager trackManager;
    final int eventType;
    /**
     * When the batch was taken; rows saved after it were not uploaded and are kept.
     */
    final long uploadTime;
    /**
     * The batch's oldest event time, the lower end of the deleted range.
     */
    final long minEventTime;

    DeleteEventsTask(TrackManager trackManager, int eventType, long uploadTime, long minEventTime) {
        this.trackManager = trackManager;
        this.eventType = eventType;
        this.uploadTime = uploadTime;
        this.minEventTime = minEventTime;
    }

    @Override
    public final void run() {
        TrackEventDbHelper.deleteEvents(trackManager.context, eventType, uploadTime, minEventTime);
    }
}
