package com.server.ufkayolculuk;

import static com.server.ufkayolculuk.MainMenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.ufkayolculuk.Adapters.ResultAdapters;
import com.server.ufkayolculuk.Utility.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import io.socket.client.Socket;

/** A whole live competition from the menu's join button to the score board, and the rules that make a player a guest. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {
    static final String[] QUESTIONS = {"Türkiye'nin başkenti neresidir?", "Bir haftada kaç gün vardır?",
            "Güneş sisteminin en büyük gezegeni hangisidir?"};
    static final int[] RIGHT = {1, 0, 2};

    /** Waits up to a minute, moving the clock while the stand-in runs in real time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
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

    static View row(Activity a, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.lstResult)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static boolean showsQuestion(Activity a, int no) {
        return a.findViewById(R.id.messageTypeThree).getVisibility() == View.VISIBLE
                && text(a, R.id.mThreeMainQuestions).equals(QUESTIONS[no - 1]) && row(a, 2) != null;
    }

    static boolean showsResult(Activity a) {
        RecyclerView list = a.findViewById(R.id.lstResult);
        return list.getAdapter().getItemViewType(0) == ResultAdapters.TYPE_CEVAP && row(a, 2) != null;
    }

    static int[] countPicks(Context c) {
        int[] picks = {0};
        LocalBroadcastManager.getInstance(c).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picks[0]++;
            }
        }, new IntentFilter("myBroadcast"));
        return picks;
    }

    @Test
    public void wholeCompetitionWonByTheAppPlayerLostByTheOther() throws Exception {
        StandIn.start();
        MainMenuTest.signInApp("5552220001", "ayse");
        String otherToken = MainMenuTest.signIn("5552220002", "fatma").getString("token");
        ActivityController<MainMenuActivity> menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = menuController.get();
        StandIn.until(() -> text(menu, R.id.txtBakiye).equals("0 ₺"));
        StandIn.call("test/start", new JSONObject().put("startIn", 5).put("questionSeconds", 3).put("gapSeconds", 2)
                .put("prize", 900).put("questions", 3));
        Socket other = MainMenuTest.player(otherToken);
        other.on("UY", a -> {
            JSONObject m = (JSONObject) a[0];
            if (m.optString("messagetype").equals("3") && m.optJSONObject("soru").optString("SoruNo").equals("1")) {
                other.emit("cevapGonder", "{\"fkYarisma\":\"" + m.optJSONObject("soru").optString("fkYarisma")
                        + "\",\"fkYarismaSoru\":\"1\",\"fkYarismaSoruCevap\":\"11\",\"timeInMs\":\"900\"}");
            }
        });
        StandIn.until(() -> text(menu, R.id.txtNewOdul).length() > 0);
        menu.findViewById(R.id.btnYarismayaKatil).performClick();
        Intent join = shadowOf(menu).getNextStartedActivity();
        menuController.pause().stop();
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, join).setup().get();
        int[] picks = countPicks(frame);

        StandIn.until(() -> frame.findViewById(R.id.messageTypeTwo).getVisibility() == View.VISIBLE);
        assertEquals("900", text(frame, R.id.mOneAwardPrice));
        assertTrue(text(frame, R.id.mOneTimeText).startsWith("Sıradaki Yarışma"));
        StandIn.until(() -> text(frame, R.id.txtTimerText).matches("[0-9]"));
        for (int no = 1; no <= 3; no++) {
            int n = no;
            await(() -> showsQuestion(frame, n));
            assertEquals("0", Utilities.readExecute(frame, Utilities.GUEST));
            View first = row(frame, 0);
            row(frame, RIGHT[no - 1]).findViewById(R.id.btnProgress).performClick();
            first.performClick();
            await(() -> showsResult(frame));
            assertEquals(no, picks[0]);
            assertEquals(R.raw.dogrucevap, shadowOf(ResultAdapters.mediaPlayer).getSourceResId());
            String wrongCount = no == 1 ? "1" : "0";
            for (int i = 0; i < 3; i++) {
                assertEquals(i == RIGHT[no - 1] ? "1" : i == 0 ? wrongCount : "0",
                        ((android.widget.TextView) row(frame, i).findViewById(R.id.QuestionResultCount)).getText().toString());
            }
            if (no < 3) {
                await(() -> frame.findViewById(R.id.lnrBilgilendirme).getVisibility() == View.VISIBLE);
            }
        }
        await(() -> frame.findViewById(R.id.messageTypeFour).getVisibility() == View.VISIBLE);
        other.close();
        assertEquals("1 KİŞİ KAZANDI", text(frame, R.id.mFourWinnerText));
        assertEquals("BUGÜN 2 KİŞİ YARIŞTI", text(frame, R.id.mFourUserText));
        assertEquals("900", text(frame, R.id.txtMoneysss));
        StandIn.until(() -> text(frame, R.id.txtBakiye).equals("900 ₺"));
        StandIn.until(frame::isFinishing);
        assertEquals(ScoreBoardActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menuController.restart().resume();
        StandIn.until(() -> text(menu, R.id.txtBakiye).equals("900 ₺"));
        OdullerActivity rewards = Robolectric.buildActivity(OdullerActivity.class).setup().get();
        RecyclerView list = rewards.findViewById(R.id.lstOduller);
        StandIn.until(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2);
        assertEquals("900 TL", text(rewards, R.id.item_row_odul));
    }
}
