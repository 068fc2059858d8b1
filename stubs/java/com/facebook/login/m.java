// Stand-in for Facebook's LoginManager under its shrunk name; a() is getInstance, b() is logOut.
package com.facebook.login;

public class m extends LoginManager {
}
