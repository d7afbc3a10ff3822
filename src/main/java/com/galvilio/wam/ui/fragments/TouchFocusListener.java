/*
 * Gives the touched view focus on press or release if it lacks focus, so input fields in the web
 * page can take typing.
 */
package com.galvilio.wam.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    final WebViewFragment owner;

    TouchFocusListener(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // on touch, request focus if necessary
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }

                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
