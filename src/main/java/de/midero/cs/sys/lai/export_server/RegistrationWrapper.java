package de.midero.cs.sys.lai.export_server;

import android.preference.PreferenceManager;

import de.midero.cs.sys.lai.SmartflairApplication;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/**
 * Ensures manipulation of only one Registration.
 */
public class RegistrationWrapper {
    private static RegistrationWrapper instance = null;
    private Registration registration;

    private RegistrationWrapper(){
        // checks if there is already a registration saved. If not, creates one and sends it
        List<Registration> registrations = Registration.listAll(Registration.class);
        if (registrations.isEmpty()){
            createRegistration();
        } else if (registrations.size() == 1){
            this.registration = registrations.get(0);
        } else {
            throw new RuntimeException("More than one registration registered in database");
        }
    }

    /**
     * Creates a unique id and random password. Saves it in database and sends registration
     */
    private void createRegistration(){
        String iduser = UUID.randomUUID().toString();
        SecureRandom random = new SecureRandom();
        String password = new BigInteger(130, random).toString(32);
        this.registration = new Registration(iduser, password);
        this.registration.save();
        sendRegistrationToServer();
    }

    /**
     * Sends a registration to the server
     */
    public void sendRegistrationToServer(){
        String topic = PreferenceManager.getDefaultSharedPreferences(SmartflairApplication.getAppContext()).getString("pref_registration_topic", "/registration");
        String jsonData = this.registration.getJson();
        ExportData data = new ExportData(jsonData, topic);
        ServerExport.getInstance().startExport(data);
    }

    public static synchronized RegistrationWrapper getInstance(){
        if (instance == null){
            instance = new RegistrationWrapper();
        }
        return instance;
    }

    public String getIdUser() {
        return registration.getIduser();
    }

    public String getPassword() {
        return registration.getPassword();
    }
}
