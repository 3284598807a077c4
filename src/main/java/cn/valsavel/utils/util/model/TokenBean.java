/*
 * Token record persisted by the xUtils database layer in table pp_token, with each public field
 * mapped to the column named in its @Column annotation.
 */
package cn.valsavel.utils.util.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description:     用户token
 */
@Table(name="pp_token")
public class TokenBean {

    /**
     * isId makes this the primary key, and xUtils generates it by default.
     */
    @Column(isId=true,name = "id")
    public int id;

    @Column(name = "access_token")
    public String access_token;

    @Column(name = "expires_in")
    public int expires_in;

    @Column(name = "token_type")
    public String token_type;

    @Column(name = "refresh_token")
    public String refresh_token;

    @Column(name = "scope")
    public String scope;
}
