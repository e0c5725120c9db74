// Stand-in for the app's server: one user account as the backend stores it.
package stub.backend;

import com.google.gson.JsonArray;

public class Account {
    public String id;
    /** Login name; the phone number works as a login name too. */
    public String account;
    public String phone;
    public String password;
    /** 0 no company yet, 1 approved (full access), 2 application under review, 3 application rejected. */
    public int userType;
    public String companyId = "";
    public String postId = "";
    public String userName = "";
    public String headImg = "";
    public String idCard = "";
    public String sex = "";
    public String birthday = "";
    public String orgName = "";
    public String job = "";
    public String letters = "#";
    public String certificationType = "";
    public String expTime = "";
    public String createTime = "";
    /** Time of the last safety sign-in (signIn_store), "" when never signed. */
    public String signTime = "";
    public JsonArray userRoles = new JsonArray();

    /** The company whose records the account may see: its company once approved (userType 1), else "". */
    public String memberOf() {
        return userType == 1 ? companyId : "";
    }

    /** BindCpnBean.applyStatusType for userType: -1 unbound, 0 reviewing, 1 approved, 2 rejected. */
    public int applyStatusType() {
        switch (userType) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 2;
            default:
                return -1;
        }
    }
}
