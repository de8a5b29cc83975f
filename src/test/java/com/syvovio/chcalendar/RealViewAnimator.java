package com.syvovio.chcalendar;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewFlipper run Android's own code, as on a phone: Robolectric's ShadowViewAnimator does not
 * wrap the displayed child past the last one, so it hid ChCalendar's first grid.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
