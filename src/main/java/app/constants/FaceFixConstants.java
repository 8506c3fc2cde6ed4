/*
 * Mutable static string keys naming the face-fix steps: shown, moved to liveness, succeeded,
 * failed.
 */
package app.constants;

public class FaceFixConstants {
    public static String fixFaceShow = "fix_face_show";
    public static String fixFaceToLiveness = "fix_face_to_liveness";
    public static String fixFaceToSuccess = "fix_face_to_success";
    public static String fixFaceToFail = "fix_face_to_fail";
}
