package com.nornevo.myphotophones.Service;

import android.service.notification.NotificationListenerService;

/**
 * Notification access for the app: with it, the call screen may reach the telecom media session to
 * answer a call by a headset key press when answering through the call fails.
 */
public class NLService extends NotificationListenerService {
}
