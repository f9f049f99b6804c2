/*
 * Drives the safe-code screens end to end under Robolectric: setting a code, changing it once the
 * current one is checked, and resetting a forgotten one with an SMS code or with security
 * questions. Each test starts a user on the main screen, opens the safe settings and moves through
 * the screens the app opens. It then compares the stored safe code (read with held) with the MD5
 * hex of the digits typed. The helpers at the end serve the third test; choose is called once per
 * question row, in row order, because its index picks the label it waits on.
 */
package com.ralsadex.tsmart.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.user.activity.SafeSettingActivity;
import com.ralsadex.tsmart.user.safecode.ChosePwdSqActivity;
import com.ralsadex.tsmart.user.safecode.PwdSqSettingActivity;
import com.ralsadex.tsmart.user.safecode.SetSafeCodeActivity;
import com.ralsadex.tsmart.user.safecode.VerifyPhoneActivity;
import com.ralsadex.tsmart.user.safecode.VerifyPwdSqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static com.ralsadex.tsmart.user.MeSteps.*;
import static com.ralsadex.tsmart.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeCodeJobTest {

    @Test
    public void aNewCodeMustBeNeitherRepeatedNorARunAndTypedTwiceAlikeAndChangesOnlyAfterTheCurrentOne() throws Exception {
        SmartMainActivity main = newUserOnTheUserTab();
        SafeSettingActivity safe = open(main, R.id.lay_safe_setting, SafeSettingActivity.class);
        // Before any code is set, the modify link stays hidden, so only the set path is open.
        assertFalse(safe.findViewById(R.id.tv_modify_sc).isShown());
        SetSafeCodeActivity set = open(safe, R.id.tv_set_sc, SetSafeCodeActivity.class);

        // Each rule is tried on a first entry: six equal digits, then a descending run, each
        // answered with its own error text.
        enter(set, R.id.lay_pwd_input, "111111");
        assertEquals("安全码不能是相同的数字", text(set, R.id.tv_error_tip));
        enter(set, R.id.lay_pwd_input, "654321");
        assertEquals("安全码不能是连续的数字", text(set, R.id.tv_error_tip));
        // a seventh digit is not taken: the six are checked
        enter(set, R.id.lay_pwd_input, "1111112");
        assertEquals("安全码不能是相同的数字", text(set, R.id.tv_error_tip));
        enter(set, R.id.lay_pwd_input, "258369");
        // A first entry that passes the rules, followed by a different second one, gives the
        // mismatch message.
        enter(set, R.id.lay_pwd_input, "258360");
        assertEquals("两次输入的安全码不一致，请重新设置", text(set, R.id.tv_error_tip));
        // After a mismatch the complete button is not shown, so tap would fail its
        // shown-and-enabled check.
        assertFalse(set.findViewById(R.id.btn_complete).isShown());
        // Starting again: the same six digits twice make the button tappable.
        enter(set, R.id.lay_pwd_input, "258369");
        enter(set, R.id.lay_pwd_input, "258369");
        tap(set, R.id.btn_complete);
        await("the safe code set", set::isFinishing);
        // The code is held as a 32-digit lowercase MD5 hex string, never as the digits themselves.
        assertEquals(md5("258369"), held("safeCode"));

        safe = open(main, R.id.lay_safe_setting, SafeSettingActivity.class);
        // Modifying first asks for the current code on a SetSafeCodeActivity, which finishes once
        // the code checks out and opens a second one for the new code.
        SetSafeCodeActivity verify = openAfterTheCloud(safe, R.id.tv_modify_sc, SetSafeCodeActivity.class);
        enter(verify, R.id.lay_pwd_input, "147258");
        await("the check of a wrong code", () -> verify.findViewById(R.id.tv_error_tip).isShown());
        // The message for one wrong code reports four tries left.
        assertEquals("安全码错误，还可以尝试4次", text(verify, R.id.tv_error_tip));
        enter(verify, R.id.lay_pwd_input, "258369");
        await("the check of the current code", verify::isFinishing);
        // The screen for the new code is the one the checking screen started on finishing.
        SetSafeCodeActivity modify = follow(SetSafeCodeActivity.class);
        enter(modify, R.id.lay_pwd_input, "369258");
        enter(modify, R.id.lay_pwd_input, "369258");
        tap(modify, R.id.btn_complete);
        await("the safe code changed", modify::isFinishing);
        assertEquals(md5("369258"), held("safeCode"));
    }

    @Test
    public void aForgottenCodeIsResetWithTheCodeSentToThePhoneAndNotWithAWrongOne() throws Exception {
        String phone = newPhone();
        SmartMainActivity main = newUserOnTheUserTab(phone);
        SafeSettingActivity safe = open(main, R.id.lay_safe_setting, SafeSettingActivity.class);
        VerifyPhoneActivity verify = open(safe, R.id.tv_forget_sc, VerifyPhoneActivity.class);
        // The SMS code is read from the test cloud once it has one for this phone, so the correct
        // code is known before anything is typed.
        await("the code sent to the phone", () -> TestApplication.cloud().lastSmsCode(phone) != null);
        String sent = TestApplication.cloud().lastSmsCode(phone);
        // The phone is masked by its first three digits, four stars, and the rest from index 7;
        // for 13912345678 this gives "139****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(verify, R.id.tv_phone_num));

        // The wrong code always differs from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        enter(verify, R.id.vc_code, sent.equals("000000") ? "111111" : "000000");
        enter(verify, R.id.piv_code_1, "852147");
        enter(verify, R.id.piv_code_2, "852147");
        tap(verify, R.id.tv_complete);
        await("the answer to the wrong code", () -> verify.findViewById(R.id.tv_error1).isShown());
        assertEquals("验证码错误", text(verify, R.id.tv_error1));
        // A rejected SMS code leaves no code stored, so held still gives the empty string.
        assertEquals("", held("safeCode"));

        enter(verify, R.id.vc_code, sent);
        enter(verify, R.id.piv_code_1, "852147");
        enter(verify, R.id.piv_code_2, "852147");
        tap(verify, R.id.tv_complete);
        await("the safe code reset", verify::isFinishing);
        assertEquals(md5("852147"), held("safeCode"));
    }

    @Test
    public void anAccountWithoutAPhoneSetsItsCodeWithThreeQuestionsAndResetsItByTwoOfThem() throws Exception {
        // A QQ login gives an account without a phone, so "set" opens the question screen rather
        // than the code screen.
        SmartMainActivity main = QqLoginSteps.qqLogin(openLogin(startApp()));
        assertTrue(userTabShowsTheUserPage(main));
        SafeSettingActivity safe = open(main, R.id.lay_safe_setting, SafeSettingActivity.class);
        PwdSqSettingActivity questions = open(safe, R.id.tv_set_sc, PwdSqSettingActivity.class);
        int[] rows = {R.id.lay_chose1, R.id.lay_chose2, R.id.lay_chose3};
        int[] answerFields = {R.id.edit_answer1, R.id.edit_answer2, R.id.edit_answer3};
        Map<String, String> answers = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            // Each answer is stored under its question's text, because the reset screen asks its
            // questions in its own choice and order.
            String question = choose(questions, rows[i], i);
            answers.put(question, "答案" + i);
            type(questions, answerFields[i], "答案" + i);
        }
        SetSafeCodeActivity set = open(questions, R.id.btn_go_next, SetSafeCodeActivity.class);
        enter(set, R.id.lay_pwd_input, "741852");
        enter(set, R.id.lay_pwd_input, "741852");
        tap(set, R.id.btn_complete);
        await("the safe code set", set::isFinishing);
        assertEquals(md5("741852"), held("safeCode"));
        // All three questions are held with the account.
        assertEquals(3, holdings().getAsJsonArray("questions").size());

        safe = open(main, R.id.lay_safe_setting, SafeSettingActivity.class);
        VerifyPwdSqActivity verify = open(safe, R.id.tv_forget_sc, VerifyPwdSqActivity.class);
        // Waiting until the first question shown is one of the chosen ones means the questions
        // have loaded from the cloud.
        await("the user's questions", () -> answers.containsKey(question(verify, R.id.tv_question1)));
        type(verify, R.id.edit_answer1, "错的");
        type(verify, R.id.edit_answer2, "错的");
        enter(verify, R.id.piv_code_1, "963741");
        enter(verify, R.id.piv_code_2, "963741");
        tap(verify, R.id.tv_complete);
        await("the answer to wrong answers", () -> verify.findViewById(R.id.tv_error1).isShown());
        // Wrong answers leave the code unchanged even though the new code was typed twice alike.
        assertEquals(md5("741852"), held("safeCode"));

        // The right answers are found by the text each label shows, with its number prefix
        // stripped.
        type(verify, R.id.edit_answer1, answers.get(question(verify, R.id.tv_question1)));
        type(verify, R.id.edit_answer2, answers.get(question(verify, R.id.tv_question2)));
        enter(verify, R.id.piv_code_1, "963741");
        enter(verify, R.id.piv_code_2, "963741");
        tap(verify, R.id.tv_complete);
        await("the safe code reset", verify::isFinishing);
        assertEquals(md5("963741"), held("safeCode"));
    }

    /** Opens the question list from that row, takes its (i+1)-th question, hands it back to the row; the question. */
    private static String choose(PwdSqSettingActivity questions, int row, int i) throws Exception {
        ChosePwdSqActivity chose = open(questions, row, ChosePwdSqActivity.class);
        // The intent the question screen started for a result is kept so that the chosen row's
        // result can be delivered back to it.
        Intent asked = shadowOf(questions).getNextStartedActivityForResult().intent;
        RecyclerView list = chose.findViewById(R.id.question_recycler);
        await("the questions", () -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list makes it create its view holders; without this,
        // findViewHolderForAdapterPosition would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        TextView item = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_question);
        String question = item.getText().toString();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity result = shadowOf(chose);
        assertTrue(chose.isFinishing());
        // Robolectric does not return results between activities on its own; this hands the
        // question list's result code and intent to the question screen.
        shadowOf(questions).receiveResult(asked, result.getResultCode(), result.getResultIntent());
        int shown = new int[]{R.id.tv_pt_question1, R.id.tv_pt_question2, R.id.tv_pt_question3}[i];
        await("the question chosen", () -> question.equals(text(questions, shown)));
        return question;
    }

    /** The question a row shows, without the "1、" the screen puts before it. */
    private static String question(Activity a, int id) {
        // Only a leading "1、" or "2、" is removed.
        return text(a, id).replaceFirst("^[12]、", "");
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Passing signum 1 reads the digest as positive, and %032x pads with leading zeros; a
        // digest starting with a zero byte would otherwise lose digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
