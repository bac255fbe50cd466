/*
 * Copies the jar named by the first argument into the jar named by the second, one entry at a time
 * and in the same order. Class files have every type name under org/jetbrains/kotlin/com/intellij/
 * remapped by ASM. META-INF/services files get the same prefix stripped in dotted form. All other
 * entries are copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites the kotlin-android-extensions compiler plugin, built for kotlin-compiler-embeddable
 * (org/jetbrains/kotlin/com/intellij/...), for the unshaded compiler that kotlin-maven-plugin runs.
 * usage: java -cp asm*.jar Unshade.java IN.jar OUT.jar
 */
public class Unshade {
    public static void main(String[] args) throws IOException {
        Remapper map = new Remapper() {
            @Override public String map(String name) {
                // Drops only the leading org/jetbrains/kotlin/ part, so
                // org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; any name outside that prefix comes back unchanged.
                return name.startsWith("org/jetbrains/kotlin/com/intellij/")
                        ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader r = new ClassReader(data);
                    ClassWriter w = new ClassWriter(0);
                    r.accept(new ClassRemapper(w, map), 0);
                    data = w.toByteArray();
                } else if (e.getName().startsWith("META-INF/services/")) {
                    data = new String(data, "UTF-8").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.").getBytes("UTF-8");
                }
                // A fresh entry is built from the name alone, so the input's size and CRC are not
                // carried over, since rewritten data can differ in length.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
