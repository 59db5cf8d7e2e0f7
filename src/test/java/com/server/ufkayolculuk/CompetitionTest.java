/*
 * Runs whole competitions against StandIn and checks MainFrameActivity's panels as each phase
 * arrives over the socket: the waiting countdown, each question, the result counts, the
 * information gap and the final board. Every test in this class calls StandIn.start and then signs
 * the app user in through MainMenuTest.signInApp. The join helper builds the screen before it
 * starts a competition. The static helpers do the reading: right looks up the expected answer in
 * the data file, row and the shows methods read the answer list, count tallies local broadcasts,
 * and await retries StandIn.until.
 */
package com.server.ufkayolculuk;

import static com.server.ufkayolculuk.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import com.server.ufkayolculuk.Adapters.ResultAdapters;
import com.server.ufkayolculuk.Models.ObjResult;
import com.server.ufkayolculuk.Utility.NetworkChangeReceiver;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import io.socket.client.Socket;

/** A whole live competition from the menu's join button to the score board, and the rules that make a player a guest. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {
    /** The position of the shown question's right answer, from the stand-in's questions. */
    static int right(Activity a) throws Exception {
        // Passes the text currently in the question view, so the index is for the question on
        // screen.
        return right(text(a, R.id.mThreeMainQuestions));
    }

    /**
     * Searches every competition's questions in stubs/server/data.json for one whose soru text
     * equals shown exactly. It returns that question's dogru value minus one, which turns the
     * 1-based answer number into an adapter position, and it returns -1 when nothing matches.
     */
    static int right(String shown) throws Exception {
        // The path is resolved against the working directory of the test run, and the file is read
        // again on each call.
        JSONArray sets = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getJSONArray("competitions");
        for (int i = 0; i < sets.length(); i++) {
            JSONArray qs = sets.getJSONObject(i).getJSONArray("questions");
            for (int j = 0; j < qs.length(); j++) {
                if (qs.getJSONObject(j).getString("soru").equals(shown)) {
                    // For example, a question whose dogru is 3 gives 2, the third answer row.
                    return qs.getJSONObject(j).getInt("dogru") - 1;
                }
            }
        }
        return -1;
    }

    /** Waits up to a minute, moving the clock while the stand-in runs in real time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Calls StandIn.until at most five times and stops as soon as the condition holds.
        // Failures of the first four rounds are swallowed, so a phase that outlasts one wait still
        // passes if it finishes within five.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            try {
                StandIn.until(condition);
            } catch (AssertionError e) {
                if (i == 4) {
                    throw e;
                }
            }
        }
    }

    /**
     * Returns the item view bound at that adapter position, or null while the list has no holder
     * there, for instance before the answers arrive.
     */
    static View row(Activity a, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.lstResult)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /**
     * A question counts as shown only when the type-three panel and the timer are visible,
     * currentSoruID has reached no, and the third answer row is bound, so every answer button
     * exists before a test taps one.
     */
    static boolean showsQuestion(MainFrameActivity a, int no) {
        return a.findViewById(R.id.messageTypeThree).getVisibility() == View.VISIBLE && a.currentSoruID == no
                && a.findViewById(R.id.txtAndTimer).getVisibility() == View.VISIBLE && row(a, 2) != null;
    }

    /**
     * The result phase is recognised by the first row having view type TYPE_CEVAP, with the third
     * row bound so the counts can be read.
     */
    static boolean showsResult(Activity a) {
        RecyclerView list = a.findViewById(R.id.lstResult);
        return list.getAdapter().getItemViewType(0) == ResultAdapters.TYPE_CEVAP && row(a, 2) != null;
    }

    /**
     * Registers a local receiver for the action and returns a one-element array that the receiver
     * increments on each delivery. The caller therefore reads a live count, and the array form
     * lets the anonymous receiver change it.
     */
    static int[] count(Context c, String action) {
        int[] picks = {0};
        LocalBroadcastManager.getInstance(c).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picks[0]++;
            }
        }, new IntentFilter(action));
        return picks;
    }

    @Test
    public void wholeCompetitionWonByTheAppPlayerLostByTheOther() throws Exception {
        StandIn.start();
        // signInApp stores the app player in preferences, while the second user is only signed in
        // on StandIn to get a token for a separate socket.
        MainMenuTest.signInApp("5552220001", "ayse");
        String otherToken = StandIn.signIn("5552220002", "fatma").getString("token");
        ActivityController<MainMenuActivity> menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = menuController.get();
        StandIn.until(() -> text(menu, R.id.txtBakiye).equals("0 ₺"));
        // Sets three questions of 3 seconds with 2-second gaps, starting in 5 seconds, for a prize
        // of 900. That prize is later expected on the waiting panel, on the board and in the
        // balance.
        StandIn.call("test/start", new JSONObject().put("startIn", 5).put("questionSeconds", 3).put("gapSeconds", 2)
                .put("prize", 900).put("questions", 3));
        Socket other = MainMenuTest.player(otherToken);
        // The other player answers only question 1, and wrongly. With CevapIds 11 to 13 as rows 0
        // to 2, as the count check below also expects, it sends 12 when the right answer is row 0
        // and 11 otherwise, so the app player is the only one left.
        other.on("UY", a -> {
            JSONObject m = (JSONObject) a[0];
            JSONObject q = m.optJSONObject("soru");
            try {
                if (m.optString("messagetype").equals("3") && q.optString("SoruNo").equals("1")) {
                    other.emit("cevapGonder", "{\"fkYarisma\":\"" + q.optString("fkYarisma") + "\",\"fkYarismaSoru\":\"1\","
                            + "\"fkYarismaSoruCevap\":\"" + (right(q.optString("SoruMetin")) == 0 ? 12 : 11) + "\",\"timeInMs\":\"900\"}");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A prize text means the menu knows of a competition, so the join click starts
        // MainFrameActivity instead of only showing a toast.
        StandIn.until(() -> text(menu, R.id.txtNewOdul).length() > 0);
        menu.findViewById(R.id.btnYarismayaKatil).performClick();
        Intent join = shadowOf(menu).getNextStartedActivity();
        // The menu is paused and stopped as if the frame covered it; it is restarted after the
        // competition so that it reloads the balance.
        menuController.pause().stop();
        ActivityController<MainFrameActivity> frameController = Robolectric.buildActivity(MainFrameActivity.class, join).setup();
        MainFrameActivity frame = frameController.get();
        // Counts myBroadcast deliveries, which the loop expects to rise by exactly one per
        // question answered.
        int[] picks = count(frame, "myBroadcast");
        MediaPlayer firstQuestionSound = null;

        StandIn.until(() -> frame.findViewById(R.id.messageTypeTwo).getVisibility() == View.VISIBLE);
        assertEquals("900", text(frame, R.id.mOneAwardPrice));
        assertTrue(text(frame, R.id.mOneTimeText).startsWith("Sıradaki Yarışma"));
        StandIn.until(() -> text(frame, R.id.txtTimerText).matches("[0-9]"));
        for (int no = 1; no <= 3; no++) {
            int n = no;
            await(() -> showsQuestion(frame, n));
            assertEquals("0", Utilities.readExecute(frame, Utilities.GUEST));
            StandIn.until(() -> ((RoundCornerProgressBar) frame.findViewById(R.id.countBar)).getProgress() > 0);
            if (no == 1) {
                firstQuestionSound = MainFrameActivity.mediaPlayer;
            } else {
                // From question 2 on, the first question's player must be in END, so it was
                // released.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstQuestionSound).getState());
            }
            // The first row is taken before the answer so it can be tapped afterwards; when the
            // right answer is row 0 this is the same row, and picks staying at no shows that the
            // second tap sends nothing.
            View first = row(frame, 0);
            int right = right(frame);
            row(frame, right).findViewById(R.id.btnProgress).performClick();
            first.performClick();
            await(() -> showsResult(frame));
            assertEquals(no, picks[0]);
            assertEquals(R.raw.dogrucevap, shadowOf(ResultAdapters.mediaPlayer).getSourceResId());
            // The app player's right row shows 1, and on question 1 the other player's wrong row
            // also shows 1. For example, with right = 2, question 1 shows 1, 0, 1 and questions 2
            // and 3 show 0, 0, 1.
            for (int i = 0; i < 3; i++) {
                assertEquals(i == right || no == 1 && i == (right == 0 ? 1 : 0) ? "1" : "0",
                        ((android.widget.TextView) row(frame, i).findViewById(R.id.QuestionResultCount)).getText().toString());
            }
            // The information panel appears in the gaps between questions, not after the last
            // question.
            if (no < 3) {
                await(() -> frame.findViewById(R.id.lnrBilgilendirme).getVisibility() == View.VISIBLE);
                assertFalse(text(frame, R.id.informationText).isEmpty());
            }
        }
        await(() -> frame.findViewById(R.id.messageTypeFour).getVisibility() == View.VISIBLE);
        // Closing the other socket lets the online count fall to 1, while the board still counts
        // two competitors.
        other.close();
        StandIn.until(() -> text(frame, R.id.lblUserCount).equals("1"));
        assertEquals("1 KİŞİ KAZANDI", text(frame, R.id.mFourWinnerText));
        assertEquals("BUGÜN 2 KİŞİ YARIŞTI", text(frame, R.id.mFourUserText));
        assertEquals("900", text(frame, R.id.txtMoneysss));
        StandIn.until(() -> text(frame, R.id.txtBakiye).equals("900 ₺"));
        // The frame closes itself after the board. The activity it started is read through the
        // menu's shadow, whose queue of started activities Robolectric keeps for the whole app.
        StandIn.until(frame::isFinishing);
        assertEquals(ScoreBoardActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menuController.restart().resume();
        StandIn.until(() -> text(menu, R.id.txtBakiye).equals("900 ₺"));
        OdullerActivity rewards = Robolectric.buildActivity(OdullerActivity.class).setup().get();
        RecyclerView list = rewards.findViewById(R.id.lstOduller);
        StandIn.until(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2);
        assertEquals("900 TL", text(rewards, R.id.item_row_odul));
        MainMenuTest.close(frameController, menuController);
        // Even after the frame is destroyed, the winner's guest flag stays 0.
        assertEquals("0", Utilities.readExecute(frame, Utilities.GUEST));
    }

    /** Opens the competition screen, then starts a competition of that many questions (none: joins the running one). */
    static ActivityController<MainFrameActivity> join(int questions) throws Exception {
        ActivityController<MainFrameActivity> c = Robolectric.buildActivity(MainFrameActivity.class, new Intent()).setup();
        // With questions 0 nothing is started and the screen joins whatever is running; otherwise
        // the competition starts in 4 seconds with 2-second questions and gaps.
        if (questions > 0) {
            StandIn.call("test/start", new JSONObject().put("startIn", 4).put("questionSeconds", 2).put("gapSeconds", 2)
                    .put("questions", questions));
        }
        return c;
    }

    static boolean lost(MainFrameActivity frame) {
        // A lost player is one who is shown the screen's dialog while the guest preference reads
        // 1.
        return frame.dialog != null && frame.dialog.isShowing() && Utilities.readExecute(frame, Utilities.GUEST).equals("1");
    }

    @Test
    public void wrongOrMissingAnswerAndLateJoinMakeTheAppPlayerAGuest() throws Exception {
        StandIn.start();
        MainMenuTest.signInApp("5553330001", "can");
        ActivityController<MainFrameActivity> wrongController = join(3);
        MainFrameActivity wrong = wrongController.get();
        int[] picks = count(wrong, "myBroadcast");
        await(() -> showsQuestion(wrong, 1));
        // Picks a wrong row: row 1 when the right answer is row 0, and row 0 otherwise.
        row(wrong, right(wrong) == 0 ? 1 : 0).findViewById(R.id.btnProgress).performClick();
        await(() -> showsResult(wrong));
        assertEquals(R.raw.yanliscevap, shadowOf(ResultAdapters.mediaPlayer).getSourceResId());
        await(() -> lost(wrong));
        await(() -> showsQuestion(wrong, 2));
        // As a guest the player taps the right answer of question 2, but picks stays at 1, so a
        // guest's answer is not broadcast.
        row(wrong, right(wrong)).findViewById(R.id.btnProgress).performClick();
        StandIn.until(() -> true);
        assertEquals(1, picks[0]);
        wrong.dialog.findViewById(R.id.btnHayir).performClick();
        assertTrue(wrong.isFinishing());
        // A screen that joins while the competition is running becomes a guest at once.
        ActivityController<MainFrameActivity> lateController = join(0);
        StandIn.until(() -> lost(lateController.get()));
        // showLost is sent through the finished screen's context and the late screen finishes. It
        // still reaches the final board because it is not destroyed until close.
        LocalBroadcastManager.getInstance(wrong).sendBroadcast(new Intent("showLost"));
        StandIn.until(lateController.get()::isFinishing);
        await(() -> lateController.get().findViewById(R.id.messageTypeFour).getVisibility() == View.VISIBLE);
        MainMenuTest.close(wrongController, lateController);

        ActivityController<MainFrameActivity> missingController = join(2);
        MainFrameActivity missing = missingController.get();
        await(() -> showsQuestion(missing, 1));
        assertEquals("0", Utilities.readExecute(missing, Utilities.GUEST));
        // Letting the question time out without an answer leads to the loss.
        await(() -> lost(missing));
        assertTrue(missing.findViewById(R.id.lnrBilgilendirme).getVisibility() == View.VISIBLE);
        missing.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnEvet).performClick();
        assertTrue(missing.isFinishing());
        MainMenuTest.close(missingController);
        // After destroy, no NetworkChangeReceiver is left registered on the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof NetworkChangeReceiver));
        // With every frame destroyed, a later showLost produces no toast.
        ShadowToast.reset();
        LocalBroadcastManager.getInstance(missing).sendBroadcast(new Intent("showLost"));
        StandIn.until(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultRowsSoundAndEliminateOnceHoweverOftenBound() throws Exception {
        StandIn.start();
        // Gives every data source a 1000 ms duration so the shadow players accept the raw sounds
        // that the adapter loads.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MarketActivity host = Robolectric.buildActivity(MarketActivity.class).setup().get();
        int[] elemes = count(host, "Eleme");
        // 12 is a wrong pick, since only 11 is right, and 0 means no pick. Each should play the
        // wrong-answer sound and eliminate once, which gives 2 Eleme broadcasts in all.
        for (int picked : new int[]{12, 0}) {
            ArrayList<ObjResult> rows = new ArrayList<>();
            // Rows 11, 12 and 13 hold 1, 2 and 3 people, 6 in total.
            for (int id = 11; id <= 13; id++) {
                ObjResult r = new ObjResult();
                r.setCevapId(id);
                r.setRowType(1);
                r.setDogru(id == 11);
                r.setKisiSayisi(id - 10);
                r.setSelectedCevap(picked);
                rows.add(r);
            }
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(new ResultAdapters(host, rows, false));
            host.setContentView(list);
            StandIn.until(() -> list.getChildCount() == 3 && !list.isLayoutRequested());
            MediaPlayer sound = ResultAdapters.mediaPlayer;
            assertEquals(R.raw.yanliscevap, shadowOf(sound).getSourceResId());
            // Rebinding every row three times must neither create a new player nor send another
            // Eleme.
            for (int i = 0; i < 3; i++) {
                list.getAdapter().notifyDataSetChanged();
                StandIn.until(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
            }
            assertSame(sound, ResultAdapters.mediaPlayer);
            RoundCornerProgressBar bar = list.getChildAt(0).findViewById(R.id.QuestionResultProgress);
            // Row 0 holds 1 of the 6 people, so its bar shows 100 * 1 / 6, about 16.67.
            StandIn.until(() -> bar.getProgress() == (float) (100 * 1 / 6.0));
        }
        assertEquals(2, elemes[0]);
    }
}
