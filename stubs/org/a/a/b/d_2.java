// Stand-in for greenDAO's IdentityScopeType under the obfuscated name DaoMaster uses; handed on to
// greenDAO 3.3.0's IdentityScopeType of the same name by org.a.a.c.a_2.
package org.a.a.b;

public enum d_2 {
    Session
}
