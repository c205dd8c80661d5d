/*
 * Contract for the client controller that launches and exits the application, checks for a crash,
 * holds string options from a Properties object, registers and unregisters windows, hands out
 * user, account and trip managers, and shows wizards and error messages.
 */
package com.id.client.interfaces;

import com.id.server.remote.AccountManagerEJB;
import com.id.server.remote.UserManagerEJB;

import java.util.Properties;

public interface WindowManagerInterface {
    public void launch();

    public void exit();

    public boolean checkForCrash();

    public void setOptions(Properties options);

    public String getOption(String key, String defaultValue);

    public void addWindow(BasicWindowInterface window);

    public void removeWindow(BasicWindowInterface window);

    public UserManagerEJB getUserManager();

    public AccountManagerEJB getAccountManager();

    public ClientTripManagerInterface getTripManager();

    public void showWizard(String wizard);

    public void showErrorMessage(String error);
}
