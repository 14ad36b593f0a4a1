package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The app's push service: a new token is kept as the registration key and handed to the
 * integrations; a message goes to the integrations first, then to BetterC2DMManager's interceptors.
 */
public class NBAFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        BetterC2DMManager.REGISTRATION_KEY = token;
        YinzThirdPartyIntegrationManager.setPushToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!YinzThirdPartyIntegrationManager.handleThirdPartyPush(remoteMessage)) {
            BetterC2DMManager.onPushReceived(remoteMessage.getData());
        }
    }
}
