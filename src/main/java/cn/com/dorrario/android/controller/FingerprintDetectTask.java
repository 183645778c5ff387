/*
 * Timer task that keeps a reference to its service, but its run method is empty, so scheduling it
 * does nothing.
 */
package cn.com.dorrario.android.controller;

import java.util.TimerTask;

class FingerprintDetectTask extends TimerTask {

    final FingerprintDetectService service;

    FingerprintDetectTask(FingerprintDetectService service) {
        this.service = service;
    }

    @Override public void run() {
    }
}
