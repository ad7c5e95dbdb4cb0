/*
 * Mutable holder pairing a vertex array with a normal array, stored as given, not copied.
 */
package unnamed;

public final class FloatArrayPair {
    public float[] vertices;
    public float[] normals;
    
    public FloatArrayPair(float[] vertices, float[] normals) {
    	this.vertices = vertices;
    	this.normals = normals;
    }
}
