/*
 * Keeps twelve long totals, indexed by the constants below and starting at zero. setSize replaces
 * a slot and addSize accumulates into it; both return false for an index outside 0..11 or a
 * negative size. getSize returns -1 for a bad index.
 */
package com.taltavel.install.mspec;

public class FileSize {
    private long[] sizes;
    /**
     * The range checks use this as their bound, so it must stay one above the highest index
     * constant, 11.
     */
    private int sizeCount = 12;
    
    public static final int WORD_FL = 0;
    public static final int WORD_SF = 1;
    public static final int WORD_OT = 2;
    public static final int WORD_EV = 3;
    public static final int WP_FL = 4;
    public static final int WP_SF = 5;
    public static final int WP_OT = 6;
    public static final int WP_EV = 7;
    public static final int PDF_FL = 8;
    public static final int PDF_SF = 9;
    public static final int PDF_OT = 10;
    public static final int PDF_SD = 11;
    
    public FileSize() {
        sizes = new long[sizeCount];
        
        for (int i = 0; i < sizeCount; i++) sizes[i] = 0L;
    }
    
    public boolean setSize(int which, long size) {
        // reject an out-of-range type
        if ((which < 0) || (which >= sizeCount)) return false; 
        
        // also check to ensure 'size' is valid 
        if (size < 0) return false;
        
        // Only a slot already above zero is reported, so the first set of a slot prints nothing.
        if (sizes[which] > 0) {
            System.out.println("resetting size from " + sizes[which] + " to " + size);
        }
        
        sizes[which] = size;
        return true;
    }
    
    public boolean addSize(int which, long size) {
        // reject an out-of-range type
        if ((which < 0) || (which >= sizeCount)) return false; 
        
        // also check to ensure 'size' is valid 
        if (size < 0) return false;
        
        sizes[which] += size;
        return true;
    }
    
    public long getSize(int which) {
        // -1 cannot be a stored size because negative sizes are rejected, so it marks only a bad
        // index.
        if ((which < 0) || (which >= sizeCount)) return -1L;
        
        return sizes[which];
    }
}
