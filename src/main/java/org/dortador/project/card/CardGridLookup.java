/*
 * Reads one cell of the captured boolean grid for a pair of Integer indices, with kind choosing
 * which index selects the outer array.
 */
package org.dortador.project.card;

import p4.o_2;

/**
 * Lecture d'une case de la grille capturee :
 *   - {@code grid[col][row]} (kind=0)
 *   - {@code grid[row][col]} (autres)
 */
public final class CardGridLookup implements o_2 {
    public final int kind;
    public final boolean[][] grid;

    public CardGridLookup(boolean[][] grid, int kind) {
        this.kind = kind;
        this.grid = grid;
    }

    @Override
    public Object invoke(Object col, Object row) {
        int col2 = (Integer) col;
        int row2 = (Integer) row;
        boolean cell;
        switch (kind) {
            case 0:
                // With a grid of 2 rows by 3, arguments (1, 2) read grid[1][2] here, while the
                // other branch tries grid[2][1] and throws ArrayIndexOutOfBoundsException.
                cell = grid[col2][row2];
                break;
            default:
                cell = grid[row2][col2];
                break;
        }
        return cell;
    }
}
