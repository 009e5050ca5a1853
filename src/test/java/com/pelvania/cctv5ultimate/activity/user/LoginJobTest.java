package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;

import com.pelvania.cctv5ultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends UserJobTest {

    @Test
    public void passwordLoginKeepsTheUserAndHisInfo() throws Exception {
        assertEquals(SignIn.uid("13800138000"), signIn("13800138000"));
        assertEquals("13800138000", pref("USER_NICKNAME"));
        assertEquals("13800138000", pref("PHONE_KEY"));
    }

    @Test
    public void codeLoginNeedsTheAgreement() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.phone_num, "13900139000");
        login.findViewById(R.id.confirm_bt).performClick();
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        login.findViewById(R.id.get_code).performClick();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.send_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.verification_code, "123456");
        login.findViewById(R.id.red_confirm).performClick();
        waitFor(() -> true);
        login.findViewById(R.id.confirm_bt).performClick();
        waitFor(login::isFinishing);
        assertEquals(SignIn.uid("13900139000"), pref("LOGIN_UID"));
    }

    @Test
    public void registrationSignsInAndOpensTheProfile() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_username_input, "13700137000");
        type(regist, R.id.regist_code_input, "123456");
        type(regist, R.id.regist_password_input, "secret1");
        regist.findViewById(R.id.regist_next_btn).performClick();
        waitFor(regist::isFinishing);
        assertEquals(SignIn.uid("13700137000"), pref("LOGIN_UID"));
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mergeAccountsSignsTheChosenAccountIn() throws Exception {
        String uid = signIn("13600136000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeAccountsActivity.class).putExtra("uid", uid);
        MergeAccountsActivity merge = start(MergeAccountsActivity.class, intent);
        waitFor(() -> merge.findViewById(R.id.commit).isEnabled());
        merge.findViewById(R.id.commit).performClick();
        waitFor(merge::isFinishing);
        assertEquals(InformationActivity.class.getName(),
                shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
        assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_tips_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username_input, "12345");
        type(login, R.id.login_password_input, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.phone_validate_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username_input, "13800138000");
        type(login, R.id.login_password_input, "abc");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.regist_tips_short_pwd), ShadowToast.getTextOfLatestToast());

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.regist_next_btn).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        type(find, R.id.find_phone_input, "13800138000");
        type(find, R.id.find_code_input, "123456");
        type(find, R.id.find_password_input, "abc");
        find.findViewById(R.id.find_btn).performClick();
        assertEquals(find.getString(R.string.pwd_6_tips), ShadowToast.getTextOfLatestToast());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        type(auth, R.id.auth_phone_input, "13800138000");
        type(auth, R.id.auth_code_input, "123");
        auth.findViewById(R.id.auth_btn).performClick();
        assertEquals("请输入6位数验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(pref("LOGIN_UID").isEmpty());
    }

    @Test
    public void bindingAsksForACodeAfterAMissingNumber() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.auth_code_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.findViewById(R.id.auth_code_btn).isEnabled());
        type(auth, R.id.auth_phone_input, "13800138000");
        auth.findViewById(R.id.auth_code_btn).performClick();
        waitFor(() -> auth.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
