/*
 * Tests identity certification. @Before opens the certification list so it stores the face key
 * this screen needs. The authreal.card property points at a JSON file holding the recognised name
 * and number; cardRecognised writes that file and @After clears the property. A recognised card
 * must lead to trueNameCert, then idCartCert, then the screen finishing. Failures must show a
 * toast, hide the loading dialog and send no later request.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.os.Looper;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.AppTestBase;
import com.evnedex.app.zhugebaika.config.DataSPUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IDCardCertActivityTest extends AppTestBase {
    private static final String NAME = "张三";
    private static final String ID_NO = "110101199001011234";

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** The certification list stores the face-recognition key, as the app does before this screen. */
    @Before
    public void loadKey() {
        login();
        reply("certSetInfo", "{\"result\":1,\"data\":\"face-key\",\"list\":[]}");
        Robolectric.buildActivity(AllCertListActivity.class).setup();
        // Waits until the data value from certSetInfo has been saved as the key.
        waitFor(() -> !DataSPUtils.getIdCerKey().isEmpty());
    }

    @After
    public void clearCard() {
        // Cleared so a card set in one test cannot reach the next.
        System.clearProperty("authreal.card");
    }

    private void cardRecognised() throws Exception {
        File card = mTmp.newFile("card.json");
        // Written as UTF-8 so the name comes back intact when the file is read.
        Files.write(card.toPath(), ("{\"id_name\":\"" + NAME + "\",\"id_no\":\"" + ID_NO + "\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("authreal.card", card.getPath());
    }

    private IDCardCertActivity start() {
        return Robolectric.buildActivity(IDCardCertActivity.class,
                IDCardCertActivity.getIntent(RuntimeEnvironment.getApplication(), NAME, ID_NO)).setup().get();
    }

    private void submit(IDCardCertActivity a) {
        // Idling after the click runs work posted by the click. Network replies still need waitFor
        // or settle.
        a.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognisedCardCertifiesTrueNameThenIdCardAndFinishes() throws Exception {
        cardRecognised();
        reply("trueNameCert", "{\"result\":1,\"message\":\"实名认证成功\"}");
        reply("idCartCert", "{\"result\":1,\"message\":\"身份认证成功\"}");
        IDCardCertActivity a = start();
        assertEquals(NAME, ((TextView) a.findViewById(R.id.tv_true_name)).getText().toString());
        assertEquals(ID_NO, ((TextView) a.findViewById(R.id.tv_card_id)).getText().toString());

        submit(a);
        waitFor(a::isFinishing);
        JSONObject trueName = new JSONObject(posted("trueNameCert"));
        assertEquals("tok1", trueName.getString("token"));
        assertEquals(NAME, trueName.getJSONObject("dynamic").getString("truename"));
        assertEquals(ID_NO, trueName.getJSONObject("dynamic").getString("cardno"));
        JSONObject idCard = new JSONObject(posted("idCartCert")).getJSONObject("dynamic");
        assertEquals(ID_NO, idCard.getString("id_no"));
        assertEquals(NAME, idCard.getString("id_name"));
        assertEquals("T", idCard.getString("result_auth"));
        // Only the file-name ending of the front image is fixed; the rest of the path is not
        // checked.
        assertTrue(idCard.getString("url_frontcard").endsWith("_front.jpg"));
        assertEquals("身份认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRecognitionAndRefusedCertsToastAndHideLoading() throws Exception {
        // No card property is set, so recognition fails and no request is sent.
        IDCardCertActivity a = start();
        submit(a);
        settle();
        assertEquals("验证失败，你可以点击按钮重新验证", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("trueNameCert"));

        // An empty file is expected to give the same failure toast as no file at all.
        System.setProperty("authreal.card", mTmp.newFile("cancelled.json").getPath());
        ShadowToast.reset();
        submit(a);
        settle();
        assertEquals("验证失败，你可以点击按钮重新验证", ShadowToast.getTextOfLatestToast());

        cardRecognised();
        reply("trueNameCert", "{\"result\":0,\"message\":\"姓名与身份证号不符\"}");
        submit(a);
        waitFor(() -> "姓名与身份证号不符".equals(ShadowToast.getTextOfLatestToast()));
        // 200 ms of looper time gives the loading dialog room to close after the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(a.getDialog().isShowing());
        // A refused true-name check stops before idCartCert is called.
        assertEquals(0, count("idCartCert"));

        reply("trueNameCert", "{\"result\":1,\"message\":\"实名认证成功\"}");
        reply("idCartCert", "{\"result\":0,\"message\":\"人脸与证件不符\"}");
        submit(a);
        waitFor(() -> "人脸与证件不符".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(a.getDialog().isShowing());
        // A refused face check keeps the screen open so the user can try again.
        assertFalse(a.isFinishing());
    }
}
