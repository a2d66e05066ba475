/*
 * Holds the tracking settings that TrackManager copies in from the app or plugin config: the
 * enable flag, the mobile-network upload flag, and the upload cycle and record lifetime in
 * milliseconds. Setters store values as given. The two time getters repair out-of-range values
 * when read and write the default back into the field.
 */
package com.vivo.unionsdk.track;

public final class TrackConfig {
	private long mUploadCycleTime = 5 * 60 * 1000;
	private boolean mTrackEnable = false;
	private boolean mMobileUploadEnable = false;
	// 上报记录存活时长
	private long mTrackOverdueTime = 30 * 24 * 3600 * 1000L;

	public final long getUploadCycleTime() {

		// Example: a cycle of 30000 ms is below 60000, so it is replaced by 300000 ms (5 minutes),
		// and that value is kept.
		if (mUploadCycleTime < 1 * 60 * 1000) {
			// Must be at least 1 min
			mUploadCycleTime = 5 * 60 * 1000;
		}
		return mUploadCycleTime;
	}

	public final void setUploadCycleTime(long uploadCycleTime) {
		this.mUploadCycleTime = uploadCycleTime;
	}

	public final void setMobileUploadEnable(boolean mobileUploadEnable) {
		this.mMobileUploadEnable = mobileUploadEnable;
	}

	public final void setTrackOverdueTime(long overdueTime) {
		this.mTrackOverdueTime = overdueTime;
	}

	public final void setTrackEnable(boolean enable) {
		this.mTrackEnable = enable;
	}

	public final boolean isMobileUploadEnable() {
		return mMobileUploadEnable;
	}

	public final long getTrackOverdueTime() {
		// A zero or negative lifetime falls back to 2592000000 ms, which is thirty days.
		if (mTrackOverdueTime <= 0) {
			mTrackOverdueTime = 30 * 24 * 3600 * 1000L;
		}
		return mTrackOverdueTime;
	}

	public final boolean isTrackEnable() {
		return mTrackEnable;
	}

	@Override
	public final String toString() {
		// Prints the raw fields, so a value not yet repaired by its getter shows as it was set.
		return new StringBuilder("TrackConfig ")
				.append("{").append("\r\n\t")
				.append("mTrackEnable = ").append(mTrackEnable).append("\r\n\t")
				.append("mMobileUploadEnable = ").append(mMobileUploadEnable).append("\r\n\t")
				.append("mUploadCycleTime = ").append(mUploadCycleTime).append("\r\n\t")
				.append("mTrackOverdueTime = ").append(mTrackOverdueTime)
				.append("\r\n}")
				.toString();
	}
}
