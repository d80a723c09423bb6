/*
 * Plain data holder with public mutable fields and no behaviour.
 */
package welderex.hub;

/**
 * 用户在服务器上的购买权限(getUserRole): type 1 为本应用, 2 为其他词典的服务(dictId-serviceId)
 */
public class UserRole {
    public int type;
    public String status;
    public String dictId;
    public String serviceId;
}
