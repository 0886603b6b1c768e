/*
 * Checks the text binding adapters of CustomBindingAdapter by calling them on one TextView and
 * reading the text back, and for styled texts the CustomTypefaceSpans it carries. The relative
 * date test moves the default time zone so the local clock reads the noon hour, which keeps its
 * minute and hour cases on today. The zone captured at construction is restored after each test.
 * The second test builds media through media(), whose fixed duration of 125000 ms drives the
 * duration texts.
 */
package ch.couleur3.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

@RunWith(RobolectricTestRunner.class)
public class CustomBindingAdapterTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final TextView view = new TextView(RuntimeEnvironment.getApplication());

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Formats a time millisAgo before now and returns what the adapter wrote.
     */
    private String relative(long millisAgo) {
        CustomBindingAdapter.relativeDateTimeLong(view, System.currentTimeMillis() - millisAgo);
        return view.getText().toString();
    }

    private static long minutes(int n) {
        // The L suffix makes the product a long.
        return n * 60000L;
    }

    @Test
    public void relativeDatesFollowTheGapAndTheDay() {
        // a zone where it is now between 12:00 and 12:59, so the same-day cases stay on one day
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Etc zones are named with the opposite sign to their offset, hence -offset. At 09:30 UTC
        // the offset is 3 and the zone Etc/GMT-3, three hours ahead, where it is 12:30. UTC hours
        // 0 to 23 give offsets 12 to -11, all existing Etc zones.
        int offset = 12 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : String.format("Etc/GMT%+d", -offset)));

        // 1500 ms reads as one second, in the singular.
        assertEquals("Il y a 1 seconde", relative(1500));
        assertEquals("Il y a 5 minutes", relative(minutes(5)));
        // From one hour on the gap is shown as hours and zero-padded minutes, so 65 minutes gives
        // 1h05 and 75 gives 1h15.
        assertEquals("Il y a 1h00", relative(minutes(60)));
        assertEquals("Il y a 1h05", relative(minutes(65)));
        assertEquals("Il y a 1h15", relative(minutes(75)));
        Calendar threeHoursAgo = Calendar.getInstance();
        threeHoursAgo.add(Calendar.HOUR_OF_DAY, -3);
        // At three hours the text switches to today's clock time; with local time between 12:00
        // and 12:59 this is always still today.
        assertEquals(String.format("Aujourd'hui à %02d:%02d", threeHoursAgo.get(Calendar.HOUR_OF_DAY), threeHoursAgo.get(Calendar.MINUTE)),
                relative(minutes(180)));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        day.set(Calendar.HOUR_OF_DAY, 7);
        day.set(Calendar.MINUTE, 5);
        CustomBindingAdapter.relativeDateTimeLong(view, day.getTimeInMillis());
        assertEquals("Hier à 07:05", view.getText().toString());

        // Three days back gives the weekday with its time, first letter capitalised; the expected
        // text uses the same default locale, so the check does not depend on it.
        day.add(Calendar.DAY_OF_YEAR, -2);
        CustomBindingAdapter.relativeDateTimeLong(view, day.getTimeInMillis());
        String weekday = new SimpleDateFormat("EEEE 'à' HH:mm").format(day.getTime());
        assertEquals(weekday.substring(0, 1).toUpperCase() + weekday.substring(1), view.getText().toString());

        // Thirty-three days back only the date remains.
        day.add(Calendar.DAY_OF_YEAR, -30);
        CustomBindingAdapter.relativeDateTimeLong(view, day.getTimeInMillis());
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()), view.getText().toString());

        // A null time clears the text.
        CustomBindingAdapter.relativeDateTimeLong(view, null);
        assertEquals("", view.getText().toString());
    }

    private static C3MediaMetaData media(Element.Type type, String title, String subTitle) {
        Element element = new Element();
        element.type = type;
        element.mediaDuration = 125000L;
        return new C3MediaMetaData(element, title, subTitle);
    }

    @Test
    public void textsJoinTheirPartsWithTheirFonts() {
        CustomBindingAdapter.titleSubtitle(view, media(Element.Type.audio, "Ab", "Cd"));
        Spanned spanned = (Spanned) view.getText();
        assertEquals("Ab Cd", spanned.toString());
        CustomTypefaceSpan[] spans = spanned.getSpans(0, spanned.length(), CustomTypefaceSpan.class);
        assertEquals(2, spans.length);
        // The title span ends at 2, after "Ab", and the subtitle span at 5, the end of "Ab Cd".
        assertEquals(2, spanned.getSpanEnd(spans[0]));
        assertEquals(5, spanned.getSpanEnd(spans[1]));
        CustomBindingAdapter.titleSubtitle(view, media(Element.Type.audio, "Ab", ""));
        // An empty subtitle adds neither text nor the separating space.
        assertEquals("Ab", view.getText().toString());

        CustomBindingAdapter.feedTitle(view, media(Element.Type.audio, "News", null));
        // The type label is padded by two spaces on each side before the title.
        assertEquals("  audio  News", view.getText().toString());
        // the type label is bold, the title normal
        spanned = (Spanned) view.getText();
        spans = spanned.getSpans(0, spanned.length(), CustomTypefaceSpan.class);
        TextPaint label = new TextPaint();
        TextPaint title = new TextPaint();
        spans[0].updateDrawState(label);
        spans[1].updateDrawState(title);
        assertNotSame(label.getTypeface(), title.getTypeface());
        CustomBindingAdapter.feedTitle(view, media(Element.Type.image, "Pic", null));
        // The image type is labelled "vidéo", not "image".
        assertEquals("  vidéo  Pic", view.getText().toString());

        C3MediaMetaData link = media(Element.Type.link, "L", null);
        link.source.url = "https://www.radio.example.ch/page?x=1";
        CustomBindingAdapter.formatUrl(view, link);
        assertEquals("example.ch", view.getText().toString());

        CustomBindingAdapter.titleDuration(view, media(Element.Type.audio, "T", "S"));
        // 125000 ms is 2 min 5 s, written 2min5 in brackets after the title; 5400000 ms below is
        // 90 minutes, written 1h30.
        assertEquals("T [ 2min5 ]", view.getText().toString());
        C3MediaMetaData longOne = media(Element.Type.audio, "T", "S");
        longOne.source.mediaDuration = 5400000L;
        CustomBindingAdapter.subTitleDuration(view, longOne);
        assertEquals("S [ 1h30 ]", view.getText().toString());

        SekikiTrack sekiki = new SekikiTrack();
        sekiki.diffusionTime = "14:32:05";
        CustomBindingAdapter.sekikiTime(view, sekiki);
        // Seconds are cut from the diffusion time.
        assertEquals("14:32", view.getText().toString());

        C3SelectableTrack track = new C3SelectableTrack();
        track.artist = "Simon &amp; Garfunkel";
        track.albumName = "Bookends";
        CustomBindingAdapter.trackMetaData(view, track);
        // The HTML entity in the artist is decoded, and artist and album are joined by a bullet.
        assertEquals("Simon & Garfunkel \u2022 Bookends", view.getText().toString());

        CustomBindingAdapter.safeText(view, "<b>Rock</b> &amp; roll");
        // Tags are removed and entities decoded.
        assertEquals("Rock & roll", view.getText().toString());
    }
}
