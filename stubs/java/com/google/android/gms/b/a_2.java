// Stand-in for Google Play services' OnCompleteListener under its shrunk name; a(...) is onComplete.
package com.google.android.gms.b;

public interface a_2<T> {
    void a(e<T> task);
}
