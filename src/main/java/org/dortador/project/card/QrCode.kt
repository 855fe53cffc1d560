/*
 * Turns a string into a square QR symbol grid, returned as rows indexed [y][x] with true for dark
 * modules. encode picks the smallest version up to MAX_VERSION that fits the UTF-8 bytes, builds
 * padded data codewords, splits them into blocks with Reed-Solomon check bytes from gfMultiply,
 * and interleaves them. Function patterns are painted into modules while the same cells are marked
 * in a parallel reserved grid, so zigzag placement and applyMask skip them. All eight masks are
 * then scored with computePenalty plus block and balance rules, and the lowest wins.
 */
package org.dortador.project.card

import kotlin.jvm.internal.Ref

object QrCode {
    /**
     * Upper bound of the version search; text that fits no version up to this makes encode return
     * null.
     */
    const val MAX_VERSION = 20
    /**
     * Both tables are indexed directly by version, so slot 0 is an unused 0 and each needs
     * MAX_VERSION + 1 entries.
     */
    private val ecCodewordsPerBlock = intArrayOf(0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26)
    private val ecBlockCount = intArrayOf(0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16)

    /**
     * Counts codewords left after function patterns from a closed-form bit count. Example: version
     * 1 gives (16 + 128) * 1 + 64 = 208 bits, so 26; version 2 gives 384 minus 25 for its
     * alignment grid, 359 bits, truncated to 44.
     */
    internal fun totalCodewords(version: Int): Int {
        var raw = (16 * version + 128) * version + 64
        if (version >= 2) {
            val alignmentCount = version / 7 + 2
            raw -= (25 * alignmentCount - 10) * alignmentCount - 55
            if (version >= 7) {
                raw -= 36
            }
        }
        return raw / 8
    }

    /**
     * Subtracts every block's check bytes; version 1 gives 26 - 10 * 1 = 16.
     */
    internal fun dataCodewords(version: Int): Int {
        return totalCodewords(version) - ecCodewordsPerBlock[version] * ecBlockCount[version]
    }

    fun encode(text: String): Array<BooleanArray>? {
        val data = text.encodeToByteArray()
        // Smallest version whose byte-mode capacity fits the data
        val version = (1..MAX_VERSION).firstOrNull { version ->
            val countBits = if (version <= 9) 8 else 16
            // Mode indicator, count field and eight bits per byte must fit; version 1 holds 4 + 8
            // + 8n <= 128 bits, so at most 14 bytes.
            4 + countBits + data.size * 8 <= dataCodewords(version) * 8
        } ?: return null

        val dataCodewords = dataCodewords(version)
        val bits = ArrayList<Boolean>(dataCodewords * 8)
        appendBits(bits, 0b0100, 4)
        // This width must match the one in the fit test, or capacity check and written stream
        // disagree.
        appendBits(bits, data.size, if (version <= 9) 8 else 16)
        data.forEach { byte -> appendBits(bits, byte.toInt() and 0xFF, 8) }
        // Terminator of up to four zero bits, shortened when less capacity remains; the fit test
        // keeps the count non-negative.
        appendBits(bits, 0, minOf(4, dataCodewords * 8 - bits.size))
        appendBits(bits, 0, (8 - bits.size % 8) % 8)
        var padByte = 0xEC
        while (bits.size < dataCodewords * 8) {
            appendBits(bits, padByte, 8)
            // Alternates the filler: 0xEC xor 0xFD is 0x11, and 0x11 xor 0xFD is 0xEC again.
            padByte = padByte xor 0xFD
        }

        val dataBytes = IntArray(dataCodewords) { index ->
            (0 until 8).fold(0) { acc, bit -> (acc shl 1) or if (bits[index * 8 + bit]) 1 else 0 }
        }

        val ecPerBlock = ecCodewordsPerBlock[version]
        val blockCount = ecBlockCount[version]
        val total = totalCodewords(version)
        // When total is not a multiple of blockCount, the last total % blockCount blocks carry one
        // extra data byte.
        val shortBlockCount = blockCount - total % blockCount
        val shortBlockDataLength = total / blockCount - ecPerBlock
        // Reed-Solomon generator polynomial
        val generator = IntArray(ecPerBlock)
        // Starts from the constant 1 and each round multiplies in a factor for the current root,
        // which doubles in the field, giving ecPerBlock roots.
        generator[ecPerBlock - 1] = 1
        var root = 1
        repeat(ecPerBlock) {
            for (i in generator.indices) {
                generator[i] = gfMultiply(generator[i], root)
                if (i + 1 < generator.size) generator[i] = generator[i] xor generator[i + 1]
            }
            root = gfMultiply(root, 2)
        }

        val dataBlocks = ArrayList<IntArray>()
        val eccBlocks = ArrayList<IntArray>()
        var offset = 0
        repeat(blockCount) { blockIndex ->
            val blockLength = shortBlockDataLength + if (blockIndex < shortBlockCount) 0 else 1
            val block = dataBytes.copyOfRange(offset, offset + blockLength)
            offset += blockLength
            val ecc = IntArray(ecPerBlock)
            // Polynomial division as a shift register: each byte is combined with the leading
            // remainder byte, the remainder shifts left, and the generator scaled by that feedback
            // is added, leaving the check bytes in ecc.
            block.forEach { item ->
                val feedback = item xor ecc[0]
                for (i in 0 until ecPerBlock - 1) {
                    ecc[i] = ecc[i + 1]
                }
                ecc[ecPerBlock - 1] = 0
                for (i in ecc.indices) {
                    ecc[i] = ecc[i] xor gfMultiply(generator[i], feedback)
                }
            }
            dataBlocks.add(block)
            eccBlocks.add(ecc)
        }

        // Interleave data codewords, then error correction codewords
        val allWords = ArrayList<Int>(total)
        // Inclusive bound reaches the extra byte of longer blocks; the size test skips shorter
        // blocks at that index.
        for (index in 0..shortBlockDataLength) {
            dataBlocks.forEach { block -> if (index < block.size) allWords.add(block[index]) }
        }
        for (index in 0 until ecPerBlock) {
            eccBlocks.forEach { block -> allWords.add(block[index]) }
        }
        val codewords = allWords.toIntArray()
        val size = version * 4 + 17
        val modules = Array(size) { BooleanArray(size) }
        val reserved = Array(size) { BooleanArray(size) }

        fun setReserved(x: Int, y: Int, value: Boolean) {
            modules[y][x] = value
            reserved[y][x] = true
        }

        // Timing patterns on row 6 and column 6, dark at even indices; the finders drawn next
        // overwrite their ends.
        for (index in 0 until size) {
            setReserved(6, index, index % 2 == 0)
            setReserved(index, 6, index % 2 == 0)
        }

        // Draws a 9 x 9 square clipped to the grid: Chebyshev distances 0, 1 and 3 dark, 2 and 4
        // light, so a light separator rings each finder.
        fun drawFinder(centerX: Int, centerY: Int) {
            for (y in -4..4) {
                for (x in -4..4) {
                    val drawX = centerX + x
                    val drawY = centerY + y
                    if (drawX !in 0 until size || drawY !in 0 until size) continue
                    val distance = maxOf(kotlin.math.abs(x), kotlin.math.abs(y))
                    setReserved(drawX, drawY, distance != 2 && distance != 4)
                }
            }
        }

        drawFinder(3, 3)
        drawFinder(size - 4, 3)
        drawFinder(3, size - 4)

        val alignmentPositions = if (version == 1) {
            IntArray(0)
        } else {
            val count = version / 7 + 2
            // Evenly spaced centers counted back from size - 7. Version 2: count 2, step ((8 + 4 +
            // 1) / 2) * 2 = 12, positions 6 and 18; the finder-corner skip leaves only (18, 18).
            val step = ((version * 4 + count * 2 + 1) / (count * 2 - 2)) * 2
            val positions = IntArray(count)
            positions[0] = 6
            var position = size - 7
            for (index in count - 1 downTo 1) {
                positions[index] = position
                position -= step
            }
            positions
        }
        for (column in alignmentPositions.indices) {
            for (row in alignmentPositions.indices) {
                // Skip the corners occupied by finder patterns
                if (column == 0 && row == 0 || column == 0 && row == alignmentPositions.size - 1 || column == alignmentPositions.size - 1 && row == 0) {
                    continue
                }
                for (y in -2..2) {
                    for (x in -2..2) {
                        setReserved(alignmentPositions[column] + x, alignmentPositions[row] + y, maxOf(kotlin.math.abs(x), kotlin.math.abs(y)) != 1)
                    }
                }
            }
        }

        // Reserves the format area before data placement; the chosen mask is written later.
        drawFormatBits(0, modules, reserved)
        if (version >= 7) {
            var remainder = version
            // Appends a 12-bit remainder from dividing the version by 0x1F25, giving 18 bits drawn
            // in two transposed 3 x 6 blocks beside the top-right and bottom-left finders.
            repeat(12) { remainder = (remainder shl 1) xor (if ((remainder ushr 11) != 0) 0x1F25 else 0) }
            val versionBits = (version shl 12) or remainder
            for (index in 0 until 18) {
                val value = (versionBits ushr index) and 1 == 1
                val x = size - 11 + index % 3
                val y = index / 3
                setReserved(x, y, value)
                setReserved(y, x, value)
            }
        }

        // Place codeword bits in the zigzag column pairs
        var bitIndex = 0
        // Walks column pairs from the right edge, stepping over timing column 6 so pairs stay
        // aligned.
        var column = size - 1
        while (column >= 1) {
            if (column == 6) column--
            for (vertical in 0 until size) {
                for (horizontalOffset in 0..1) {
                    val x = column - horizontalOffset
                    // Direction alternates per pair: for size 21 columns 20 and 19 run bottom-up
                    // since 21 and 2 is 0, the next pair top-down.
                    val y = if ((column + 1) and 2 == 0) size - 1 - vertical else vertical
                    // Cells left after all codeword bits are placed stay light.
                    if (reserved[y][x] || bitIndex >= codewords.size * 8) continue
                    modules[y][x] = (codewords[bitIndex ushr 3] ushr (7 - (bitIndex and 7))) and 1 == 1
                    bitIndex++
                }
            }
            column -= 2
        }

        // Pick the mask with the lowest penalty score
        var bestMask = 0
        var bestPenalty = Int.MAX_VALUE
        // Each trial XORs the mask into data cells, scores with that mask's format bits, then XORs
        // again to restore, since applying a mask twice cancels.
        repeat(8) { mask ->
            applyMask(mask, modules, reserved)
            drawFormatBits(mask, modules, reserved)
            // Shared by both computePenalty calls so row and column scores add; the second lambda
            // swaps indices to scan columns.
            val penalty = Ref.IntRef()
            computePenalty(size, penalty) { row, column -> modules[row][column] }
            computePenalty(size, penalty) { row, column -> modules[column][row] }
            // Every 2 x 2 single-colour block adds 3, overlapping blocks counted separately.
            for (y in 0 until size - 1) {
                for (x in 0 until size - 1) {
                    val value = modules[y][x]
                    if (value == modules[y][x + 1] && value == modules[y + 1][x] && value == modules[y + 1][x + 1]) {
                        penalty.element += 3
                    }
                }
            }
            val dark = modules.sumOf { row -> row.count { it } }
            val total = size * size
            // Dark-share distance from half in 5% steps, rounded up, times 10, minus 10. Size 21
            // with 220 dark: |4400 - 4410| = 10 rounds up to 1 step, giving 0.
            penalty.element += ((kotlin.math.abs(dark * 20 - total * 10) + total - 1) / total) * 10 - 10
            val finalPenalty = maxOf(penalty.element, 0)
            if (finalPenalty < bestPenalty) {
                bestPenalty = finalPenalty
                bestMask = mask
            }
            applyMask(mask, modules, reserved)
        }
        // The trial loop left the grid unmasked, so the winner and its format bits are applied
        // again.
        applyMask(bestMask, modules, reserved)
        drawFormatBits(bestMask, modules, reserved)
        return modules
    }

    // Multiplication in GF(2^8) modulo 0x11D
    private fun gfMultiply(left: Int, right: Int): Int {
        // Shift-and-add from the high bit of right; when bit 7 was set the shift reaches bit 8 and
        // xor with 0x11D clears it, keeping result below 256. Example: 2 times 128 doubles up to
        // 256 and reduces to 0x1D.
        var result = 0
        var xValue = left
        repeat(8) { bit ->
            result = (result shl 1) xor ((result ushr 7) * 0x11D)
            result = result xor if ((right ushr (7 - bit)) and 1 == 1) xValue else 0
        }
        return result
    }

    /**
     * Toggles every non-reserved cell matching the pattern, so a repeat call undoes it; masks
     * above 6 use the last formula.
     */
    private fun applyMask(mask: Int, modules: Array<BooleanArray>, reserved: Array<BooleanArray>) {
        val size = modules.size
        for (y in 0 until size) {
            for (x in 0 until size) {
                val masked = when (mask) {
                    0 -> (x + y) % 2 == 0
                    1 -> y % 2 == 0
                    2 -> x % 3 == 0
                    3 -> (x + y) % 3 == 0
                    4 -> (x / 3 + y / 2) % 2 == 0
                    5 -> x * y % 2 + x * y % 3 == 0
                    6 -> (x * y % 2 + x * y % 3) % 2 == 0
                    else -> ((x + y) % 2 + x * y % 3) % 2 == 0
                }
                if (masked && !reserved[y][x]) {
                    modules[y][x] = !modules[y][x]
                }
            }
        }
    }

    /**
     * Builds 15 bits from the mask alone, appending a 10-bit remainder by 0x537 and XORing with
     * 0x5412, then writes two reserved copies.
     */
    private fun drawFormatBits(mask: Int, modules: Array<BooleanArray>, reserved: Array<BooleanArray>) {
        val size = modules.size
        fun setReserved(x: Int, y: Int, value: Boolean) {
            modules[y][x] = value
            reserved[y][x] = true
        }

        val data = mask
        var remainder = data
        repeat(10) { remainder = (remainder shl 1) xor (if ((remainder ushr 9) != 0) 0x537 else 0) }
        val bits = ((data shl 10) or remainder) xor 0x5412
        fun bit(index: Int): Boolean = (bits ushr index) and 1 == 1

        // First copy wraps the top-left finder, skipping timing cells in row 6 and column 6.
        for (index in 0..5) setReserved(8, index, bit(index))
        setReserved(8, 7, bit(6))
        setReserved(8, 8, bit(7))
        setReserved(7, 8, bit(8))
        for (index in 9..14) setReserved(14 - index, 8, bit(index))
        // Second copy: bits 0 to 7 along row 8 from the right edge, bits 8 to 14 down column 8 at
        // the bottom.
        for (index in 0..7) setReserved(size - 1 - index, 8, bit(index))
        for (index in 8..14) setReserved(8, size - 15 + index, bit(index))
        setReserved(8, size - 8, true)
    }

    // Adds run-length and finder-like pattern penalties along each line
    private fun computePenalty(size: Int, penalty: Ref.IntRef, modules: (Int, Int) -> Boolean) {
        // A run reaching 5 adds 3 and each further module adds 1, so a run of 7 scores 5.
        for (y in 0 until size) {
            var run = 1
            for (x in 1 until size) {
                if (modules(y, x) == modules(y, x - 1)) {
                    run++
                    if (run == 5) penalty.element += 3 else if (run > 5) penalty.element++
                } else {
                    run = 1
                }
            }
            // Each 11-module window matching dark-light-dark-dark-dark-light-dark with four light
            // modules on one side adds 40; lines shorter than 11 have no windows.
            for (x in 0..size - 11) {
                val row = BooleanArray(11) { index -> modules(y, x + index) }
                val firstPattern = row[0] && !row[1] && row[2] && row[3] && row[4] && !row[5] && row[6] &&
                    !row[7] && !row[8] && !row[9] && !row[10]
                val secondPattern = !row[0] && !row[1] && !row[2] && !row[3] && row[4] && !row[5] && row[6] &&
                    row[7] && row[8] && !row[9] && row[10]
                if (firstPattern || secondPattern) penalty.element += 40
            }
        }
    }

    /**
     * Appends the low count bits of value, most significant first; count 0 adds nothing.
     */
    private fun appendBits(bits: ArrayList<Boolean>, value: Int, count: Int) {
        for (index in count - 1 downTo 0) {
            bits.add((value ushr index) and 1 == 1)
        }
    }
}
