/*
 * Checks PicCodeDialog from build to sending the code. The builder refuses a blank phone or an
 * unknown type with IllegalArgumentException. A code of the wrong length is refused with a toast
 * and no request; a server failure toasts and keeps the dialog open; success passes the dialog to
 * the listener, closes it and toasts the message.
 */
package com.evnedex.app.zhugebaika.widget;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PicCodeDialogTest extends AppTestBase {

    @Test
    public void dialogChecksItsInputAndSendsTheCode() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pauses Glide so the dialog's image request does not run.
        Glide.with(host).pauseRequests();
        // A phone of only a space counts as blank.
        assertThrows(IllegalArgumentException.class, () -> new PicCodeDialog.Builder(host)
                .setPhoneNum(" ").setType(PicCodeDialog.Builder.TYPE_REGISTER).build());
        assertThrows(IllegalArgumentException.class, () -> new PicCodeDialog.Builder(host)
                .setPhoneNum("13800138000").setType(3).build());

        // Array cell so the lambda can record which dialog the listener got.
        Dialog[] sent = new Dialog[1];
        Dialog dialog = new PicCodeDialog.Builder(host).setPhoneNum("13800138000")
                .setType(PicCodeDialog.Builder.TYPE_RESET).setListener(d -> sent[0] = d).build();
        dialog.show();
        assertEquals("13800138000", ((TextView) dialog.findViewById(R.id.cet_phone_num)).getText().toString());
        EditText code = dialog.findViewById(R.id.et_code);

        // Three characters are refused with no request; four are accepted.
        code.setText("ab1");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("验证码长度不对", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, count("sendSmsCode"));

        reply("sendSmsCode", "{\"result\":0,\"message\":\"图形验证码错误\"}");
        code.setText("ab12");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // TYPE_RESET is posted as type 2, along with the code and phone.
        assertTrue(posted("sendSmsCode").contains("\"dynamic\":{\"piccode\":\"ab12\",\"mobile\":\"13800138000\",\"type\":2}"));
        assertTrue(dialog.isShowing());
        // A failed send leaves the listener uncalled.
        assertNull(sent[0]);

        reply("sendSmsCode", "{\"result\":1,\"message\":\"短信已发送\"}");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> sent[0] != null);
        // The listener gets the dialog itself.
        assertSame(dialog, sent[0]);
        assertFalse(dialog.isShowing());
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
    }
}
