/*
 * Robolectric tests for two read-only screens. The first reads the row titles of the guide list,
 * taps the third row and follows the captured intent into the detail activity. It then checks that
 * the detail WebView loads the named page from the asset folder and that the asset can be opened.
 * The second checks that each of the hotline screen's two text views carries exactly one URL span
 * that draws without underline, and that clicking it starts a view intent for that URL.
 */
package com.quanorio.dmcernow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanorio.dmcernow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideListOpensTheTappedGuidePage() throws Exception {
        EmergencyMediGuideActivity guides = Robolectric.setupActivity(EmergencyMediGuideActivity.class);
        ListView listView = guides.findViewById(R.id.activity_emergency_medi_guide_lv_guide);
        List<String> titles = new ArrayList<String>();
        // getChildCount counts only the rows the ListView has laid out, so this loop relies on all
        // five guide rows being attached after setupActivity.
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView title = listView.getChildAt(i).findViewById(R.id.row_activity_emergency_medi_guide_tv_title);
            titles.add(title.getText().toString());
        }
        // Both the titles and their order must match, because the tap below picks a row by index.
        assertEquals(Arrays.asList("CPR", "Choking", "Burns", "Bleeding", "Allergic Reaction"), titles);

        // Index 2 is the third row, "Burns", so the started intent must carry "burns.html" as its
        // page name.
        listView.getChildAt(2).performClick();
        Intent open = shadowOf(guides).getNextStartedActivity();
        assertEquals(EmergMediGuideDetailActivity.class.getName(), open.getComponent().getClassName());
        String name = open.getStringExtra(guides.getString(R.string.intent_key_medi_guide_html_name));
        assertEquals("burns.html", name);

        // The captured intent is passed to buildActivity, so the detail screen reads the same
        // extra the list put there.
        EmergMediGuideDetailActivity page = Robolectric.buildActivity(EmergMediGuideDetailActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.activity_emerg_medi_guide_detail_wv_guide);
        assertEquals("file:///android_asset/burns.html", shadowOf(webView).getLastLoadedUrl());
        // Reading one byte proves the named asset is packaged and not empty, since read returns -1
        // only at end of stream.
        try (InputStream asset = page.getAssets().open(name)) {
            assertTrue(asset.read() >= 0);
        }
    }

    @Test
    public void nurseHotlineLinksWorkWithoutUnderlines() {
        NurseHotlineActivity hotline = Robolectric.setupActivity(NurseHotlineActivity.class);
        TextView call = hotline.findViewById(R.id.activity_nurse_hotline_tv_call_num);
        TextView directory = hotline.findViewById(R.id.activity_nurse_hotline_tv_doc_search_director);
        assertTrue(call.getText().toString().contains("313-555-0100"));
        assertTrue(directory.getText().toString().contains("www.clinic.example/find-a-doctor"));

        String[] urls = {"tel:3135550100", "http://www.clinic.example/find-a-doctor"};
        TextView[] views = {call, directory};
        // views[i] and urls[i] pair up: the call number with its tel URL, and the directory text
        // with its web URL.
        for (int i = 0; i < 2; i++) {
            assertTrue(views[i].getMovementMethod() instanceof LinkMovementMethod);
            Spanned text = (Spanned) views[i].getText();
            URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
            assertEquals(1, spans.length);
            assertEquals(urls[i], spans[0].getURL());
            TextPaint paint = new TextPaint();
            // updateDrawState writes the span's styling into a fresh paint, so the underline flag
            // shows only what the span itself sets.
            spans[0].updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
            spans[0].onClick(views[i]);
            // The span's click may post its work to the main looper, and idling runs it before the
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(hotline).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
    }
}
