/*
 * Sugar ORM record holding the device's user id and password, stored with the inherited save and
 * loaded with listAll. getJson renders both fields as the payload sent on the registration topic.
 */
package de.midero.cs.sys.lai.export_server;

import com.orm.SugarRecord;

public class Registration extends SugarRecord {

    private String iduser;
    private String password;

    public Registration(){}

    public Registration(String iduser, String password){
        this.iduser = iduser;
        this.password = password;
    }

    /**
     * Values are written between quotes as they are; iduser a and password b give {,
     * "iduser":"a",, "password":"b", } on four lines.
     */
    public String getJson(){
        String eor = "\n";
        StringBuilder builder = new StringBuilder();
        builder.append("{").append(eor);
        builder.append("\"iduser\"").append(":").append("\"").append(getIduser()).append("\"").append(",").append(eor);
        builder.append("\"password\"").append(":").append("\"").append(getPassword()).append("\"").append(eor);
        builder.append("}");
        return builder.toString();
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getIduser() {
        return iduser;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
