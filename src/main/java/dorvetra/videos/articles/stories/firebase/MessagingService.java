/*
 * Receives Firebase Cloud Messaging callbacks and only logs them. Each incoming message logs its
 * sender, then its data map if that map is non-empty, then its notification body if a notification
 * is present, so one message can log all three. The sent and new-token callbacks pass straight to
 * the base class.
 */
package dorvetra.videos.articles.stories.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService  {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if the message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if the message contains a notification
        if (remoteMessage.getNotification() != null) {
            Log.e("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only the arrival of a new token is logged, not the token value itself.
        Log.e("NEW_TOKEN", "New token received");
    }
}
