/*
 * Drives the buyer's order chat against the test server from StartedApp. An unpaid order's details
 * open the chat, a text is sent and a picked picture is uploaded. The chat is then closed and
 * reopened from the same details screen to check that both come back. Because the looper is
 * paused, every click is followed by waitFor or idleMainLooper before any result is read.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evrora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The order chat with the seller: text and a picture, kept by the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuyChatActivityTest extends StartedApp {

    /**
     * Returns the chat only once its list holds exactly the given number of messages. The first
     * opening expects 1 (the seller's terms) and the reopening expects 3 (terms, text and
     * picture).
     */
    private static BuyChatActivity openChat(BuyOrderDetailsActivity details, int messages) throws Exception {
        details.findViewById(R.id.chat_btn).performClick();
        BuyChatActivity chat = startNext(BuyChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.messagesList);
        waitFor(() -> list.getAdapter().getItemCount() == messages);
        // Robolectric lays nothing out by itself here, so the list is measured and laid out by
        // hand on a tall 480x4000 area; without this, findViewByPosition finds no rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return chat;
    }

    /** The shown picture of a message row (not its sender's avatar). */
    private static View pictureIn(View view) {
        // Depth-first search that returns the first shown ImageView other than the sender's
        // avatar, or null when the subtree has none.
        if (view instanceof android.widget.ImageView && view.isShown() && view.getId() != R.id.messageUserAvatar) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = pictureIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void textAndAPictureAreSentAndComeBackWhenTheChatReopens() throws Exception {
        BuyOrderDetailsActivity details = BuyOrderDetailsActivityTest.openUnpaidOrder(server, 150);
        BuyChatActivity chat = openChat(details, 1);
        assertTrue("the seller's terms", findText(chat.findViewById(R.id.messagesList),
                "Pay by National bank transfer within 30 minutes and put the reference code in the payment note.") != null);

        ((EditText) chat.findViewById(R.id.send_edit)).setText("Sent by my bank just now");
        chat.findViewById(R.id.send_btn).performClick();
        // The send counts as done once the input field has been cleared.
        waitFor(() -> ((EditText) chat.findViewById(R.id.send_edit)).getText().length() == 0);

        // Granting storage access up front lets the image button go straight to the picker instead
        // of stopping at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.image_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A small file in the app's cache is handed back as the picker's result; the chat reaches
        // it only through its file Uri.
        File receipt = new File(chat.getCacheDir(), "receipt.png");
        Files.write(receipt.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        // Three rows means the upload finished and the list holds the terms, the text and the
        // picture.
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.messagesList)).getAdapter().getItemCount() == 3);
        chat.finish();

        // Reopening loads the history again, so finding the text and the picture here shows that
        // they were kept rather than only shown locally.
        BuyChatActivity again = openChat(details, 3);
        RecyclerView list = again.findViewById(R.id.messagesList);
        assertNotNull(findText(list, "Sent by my bank just now"));
        // the newest message is the picture, shown from the server
        ((View) pictureIn(list.getLayoutManager().findViewByPosition(0)).getParent()).performClick();
        Intent gallery = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The extras must hold a URL on the test server under the contact-document path, so the
        // gallery shows the uploaded copy and not the local file.
        assertTrue(String.valueOf(gallery.getExtras()), String.valueOf(gallery.getExtras()).contains(server.url() + "otclbc/ContactDocument/"));
    }
}
