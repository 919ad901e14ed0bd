/*
 * Runs a whole account lifecycle through CnpManager against a BackendServer started per test. The
 * steps cover account creation and duplicates, sign-in outcomes, token renewal and account edits.
 * They go on to password reset, the product list, alert rules for a saved location, log-out and
 * deletion. Callbacks are dynamic proxies that record which method was called and its first
 * argument. await turns each asynchronous request into the name of the callback it produced. Each
 * step checks the branch taken, then reads what the server stored.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpProductRulesByLocationModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.CnpRulesByProductModel;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProfileAccountType;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class CnpManagerTest {
    private RensavelApplication app;
    private BackendServer server;
    private CnpManager cnp;
    /**
     * Filled by the proxy callbacks, which may run off the test thread, so the add is
     * synchronized. Each entry holds a method name and the first argument.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        app.getConfigurationManager().updateConfiguration();
        cnp = app.getCnpManager();
        cnp.setApplicationKey("tv-app/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A callback of any of the request interfaces that records the name of the method called. */
    @SuppressWarnings("unchecked")
    private <T> T answer(Class<T> type) {
        // Works for any callback interface. The handler only records the call and returns null,
        // which suits methods that return void.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            synchronized (answers) {
                // args is null for a method with no parameters, so the second slot is null then.
                answers.add(new Object[] {method.getName(), args == null ? null : args[0]});
            }
            return null;
        });
    }

    /** Makes the call and gives the name of the callback method its answer called. */
    private String await(Runnable call) throws Exception {
        // seen is the index the next answer will take, so the name read belongs to this call. A
        // call that never answers fails at Await's timeout.
        int seen = answers.size();
        call.run();
        Await.until(() -> answers.size() > seen);
        return (String) answers.get(seen)[0];
    }

    @Test
    public void accountLifeAgainstTheSignInService() throws Exception {
        assertEquals("onCreateAccountSuccess", await(() -> cnp.createRensavelAccount("ann@example.com", "Ann", "Lee", "pw1",
                "1980", "F", true, false, answer(CreateAccountRequest.ICreateAccountResult.class))));
        assertEquals(ProfileAccountType.Rensavel, cnp.getCurrentProfileAccountType());
        // The same address in another letter case is reported as existing, so the match ignores
        // case.
        assertEquals("onAccountAlreadyExist", await(() -> cnp.createRensavelAccount("ANN@example.com", null, null, "x",
                null, null, false, false, answer(CreateAccountRequest.ICreateAccountResult.class))));

        // An unknown address and a wrong password reach different callbacks.
        assertEquals("onAuthenticationNotExisting", await(() -> cnp.signIn("bob@example.com", "pw1", answer(AuthenticateAccountRequest.IAuthenticateAccountResult.class))));
        assertEquals("onAuthenticationFailure", await(() -> cnp.signIn("ann@example.com", "wrong", answer(AuthenticateAccountRequest.IAuthenticateAccountResult.class))));
        // Tokens handed out already expired: the next account call renews them first.
        server.getUupWebApi().accessSeconds = 0;
        assertEquals("onAuthenticationSuccess", await(() -> cnp.signIn("ann@example.com", "pw1", answer(AuthenticateAccountRequest.IAuthenticateAccountResult.class))));
        assertEquals("Ann", cnp.getCurrentProfile().getProfileFirstName());
        // Kept to show the renewal later: the token after the next account call must differ from
        // it.
        String expired = cnp.getCurrentProfile().getProfileToken();
        // Restored, so tokens handed out from here on stay valid for the rest of the test.
        server.getUupWebApi().accessSeconds = 3600;

        assertEquals("onManageAccountFailure", await(() -> cnp.manageUserAccount(null, "Ann", "Lee", "wrong", "pw2", true, true,
                answer(ManageAccountRequest.IManageAccountRequestResult.class))));
        // The change failed on the wrong current password, yet that call still renewed the expired
        // token.
        assertNotEquals(expired, cnp.getCurrentProfile().getProfileToken());
        assertEquals("onManageAccountSuccess", await(() -> cnp.manageUserAccount(null, "Annie", "Lee", "pw1", "pw2", true, true,
                answer(ManageAccountRequest.IManageAccountRequestResult.class))));
        assertEquals("Annie", server.getUupWebApi().getAccount("ann@example.com").path("firstname").asText());
        // The server now holds the new first name and password exactly as sent.
        assertEquals("pw2", server.getUupWebApi().getAccount("ann@example.com").path("Password").asText());
        // The token is passed in explicitly. The map keys are the stored field names, as the
        // lastname check shows.
        assertEquals("onUpdateSuccess", await(() -> cnp.updateUserInfo(cnp.getCurrentProfile().getProfileToken(),
                Collections.singletonMap("lastname", "Ng"), answer(UpdateUserInfoRequest.IUpdateUserInfoResult.class))));
        assertEquals("Ng", server.getUupWebApi().getAccount("ann@example.com").path("lastname").asText());

        assertEquals("onResetPasswordSuccess", await(() -> cnp.sendResetPassword("ann@example.com", answer(ResetPasswordRequest.IResetPasswordCallback.class))));
        assertEquals("onResetPasswordDoesntExist", await(() -> cnp.sendResetPassword("bob@example.com", answer(ResetPasswordRequest.IResetPasswordCallback.class))));

        assertEquals("onProductRequestSuccess", await(() -> cnp.getCnpProductList(answer(GetProductRequest.IGetProductCallback.class))));
        // The product list is the argument of the last recorded callback.
        ProductRequestResult products = (ProductRequestResult) answers.get(answers.size() - 1)[1];
        assertEquals("P0002", products.getPlatformsInformation().get(0).getProductsInformation().get(0).getProductId());

        // Rules other than public-safety alerts belong to the profile and are published with it,
        // for the saved locations they name.
        LocationModel saved = new LocationModel();
        saved.setSearchcode("CAON0696__");
        saved.setPlaceCode("CAON0696");
        app.getLocationManager().addLocation(saved);
        List<String> token = new ArrayList<>();
        // The rule sync starts only after a token has reached the list.
        app.getGcmTokenManager().getToken(token::add);
        Await.until(() -> !token.isEmpty());
        CnpRulesByProductModel lightning = new CnpRulesByProductModel();
        lightning.setProduct(CnpProductType.Lightning);
        lightning.setRules(Arrays.asList("R10"));
        CnpProductRulesByLocationModel toronto = new CnpProductRulesByLocationModel();
        toronto.setSearchCode("CAON0696__");
        toronto.setRulesByProducts(new ArrayList<>(Arrays.asList(lightning)));
        cnp.syncAllCnpProductRules(Arrays.asList(toronto));
        // The server's copy is polled, since the publishing may finish after the call returns.
        Await.until(() -> server.getUupWebApi().getRules("ann@example.com") != null);
        assertTrue(server.getUupWebApi().getRules("ann@example.com").toString().contains("R10"));
        // Locally, the manager keeps the one location entry it was given.
        assertEquals(1, cnp.getAllCnpProductRules().size());

        cnp.logOut(false);
        assertEquals(ProfileAccountType.LoggedOut, cnp.getCurrentProfileAccountType());
        // Logging out leaves a LoggedOut profile type and an active logged-out user, and signIn
        // still works from there.
        assertTrue(cnp.hasActiveLoggedOutUser());
        // The password is now the one that manageUserAccount set.
        assertEquals("onAuthenticationSuccess", await(() -> cnp.signIn("ann@example.com", "pw2", answer(AuthenticateAccountRequest.IAuthenticateAccountResult.class))));
        // Deletion needs the current password and removes the account from the server.
        assertEquals("onDeleteAccountSuccess", await(() -> cnp.deleteUserProfile("pw2", answer(DeleteAccountRequest.IDeleteAccountResult.class))));
        assertNull(server.getUupWebApi().getAccount("ann@example.com"));
    }
}
