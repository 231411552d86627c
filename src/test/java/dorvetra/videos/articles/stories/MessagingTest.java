/*
 * Creates the messaging service, hands it a push built from a Bundle, and compares the tail of
 * Robolectric's captured log. It then passes a new token and checks that the token's value appears
 * in no log line at all.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import dorvetra.videos.articles.stories.firebase.MessagingService;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Turns every captured log item, from the start of the test, into "tag: message" in order.
     * This is why the assertions look only at the last lines.
     */
    static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.tag + ": " + item.msg);
        }
        return lines;
    }

    @Test
    public void messageIsLoggedAndANewTokenNotedWithoutItsValue() {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("from", "1234567890");
        push.putString("promo", "sim");
        // The expected data payload holds only promo, so the from key and the gcm.n keys do not
        // count as data. gcm.n.e together with gcm.n.body is what supplies the notification body
        // that gets logged.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "Novos vídeos");
        service.onMessageReceived(new RemoteMessage(push));
        List<String> lines = logs();
        assertEquals(List.of("MyFirebaseMsgService: From: 1234567890",
                "MyFirebaseMsgService: Message data payload: {promo=sim}",
                "MyFirebaseMsgService: Message Notification Body: Novos vídeos"),
                lines.subList(lines.size() - 3, lines.size()));

        service.onNewToken("token-secreto");
        lines = logs();
        assertEquals("NEW_TOKEN: New token received", lines.get(lines.size() - 1));
        // All lines are joined, so the value is searched in every log line, not just the newest
        // one.
        assertFalse(String.join("\n", lines).contains("token-secreto"));
    }
}
