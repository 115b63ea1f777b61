/*
 * Stand-in for the Facebook SDK's profile tracker (a sign-in service, not rebuilt here): it tracks
 * from its construction until stopTracking().
 */
package com.facebook;

public abstract class ProfileTracker {
    public ProfileTracker() {
        Profile.trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}
