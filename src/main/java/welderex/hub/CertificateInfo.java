/*
 * Holds a paid dictionary certificate string together with a flag recording whether it was
 * withdrawn.
 */
package welderex.hub;

/**
 * 付费词典证书
 */
public class CertificateInfo {
    public String secret;
    /** 证书被服务器收回 */
    public boolean locked;

    public CertificateInfo(String secret, boolean locked) {
        this.secret = secret;
        this.locked = locked;
    }
}
