package com.cynonex.kmanager.business;

import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.lanverix.commonlib.http.EvHttpMamager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 登录用户的保存、恢复与清除。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBusinessTest {

    @Test
    public void savedUserIsRecoveredAndClearedUserIsGone() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();    // 登录成功时 saveUserInfoToLocal
        AppShareDataManager data = AppShareDataManager.getInstance();
        String token = data.mAccessToken;
        data.mCurrentUser = null;
        data.mAccessToken = null;

        LoginBusiness.recoverLoginedUser();
        assertEquals("10001", data.mCurrentUser.getId());
        assertEquals("demo", data.mCurrentUser.getName());
        assertEquals(token, data.mAccessToken);
        assertEquals(token, EvHttpMamager.accessToken);

        LoginBusiness.clearLocalUser();
        assertNull(data.mCurrentUser);
        assertNull(data.mCurrentStore);
        assertEquals("", EvHttpMamager.accessToken);
        assertEquals("", data.getCacheString("last_company_id"));
        LoginBusiness.recoverLoginedUser();
        assertNull(data.mCurrentUser);
        assertEquals("", data.mAccessToken);
    }
}
