/*
 * Stand-in for the Facebook SDK's profile (a sign-in service, not rebuilt here). A change of the current profile
 * reaches every tracking ProfileTracker.
 */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Package-private here, while the Facebook SDK's getCurrentProfile is public.
     */
    static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        // Profiles are compared by identity here; the Facebook SDK compares them by value before
        // telling trackers.
        if (oldProfile != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(oldProfile, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
