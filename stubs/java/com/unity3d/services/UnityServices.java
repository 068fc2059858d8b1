// Stand-in for Unity's UnityServices: only its error type is named; the stand-in never fails.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
    }
}
