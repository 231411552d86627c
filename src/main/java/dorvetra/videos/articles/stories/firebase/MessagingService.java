package dorvetra.videos.articles.stories.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages and only logs them. Nothing received here changes app state or is stored.
 */
public class MessagingService extends FirebaseMessagingService  {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.b_4.getString("from"));
        // Check if the message contains a data payload
        if (remoteMessage.g().size() > 0) {
            Log.e("MyFirebaseMsgService", "Message data payload: " + remoteMessage.g());
        }

        // Check if the message contains a notification
        if (remoteMessage.h() != null) {
            Log.e("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.h().a);
        }
    }

    @Override
    public void a(String msgId) {
        super.a(msgId);
    }

    @Override
    public void b(String token) {
        super.b(token);
        // Logs only that a token arrived. The token value itself is never written to the log.
        Log.e("NEW_TOKEN", "New token received");
    }
}
