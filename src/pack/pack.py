#!/usr/bin/env python3
"""Builds the packed resources that ResourceStream reads: src/main/resources/index and df0_0.

Records: 0-2 font glyph images (blank blocks), 3-5 their metrics (cell width, cell height),
6 the sine quarter wave, 7 the locale list, 8-12 the texts of each locale (Resources bank 1).
Run from the project root: python3 src/pack/pack.py
"""
import math, struct, zlib

LOCALES = [("en", "English"), ("fr-fr", "Français"), ("it", "Italiano"), ("de", "Deutsch"), ("es-es", "Español")]
FONTS = [(7, 12), (6, 10), (6, 11)]  # cell width, height of font images 0, 1, 2


def png(w, h, rgb=(255, 255, 255)):
    row = b"\0" + bytes(rgb) * w
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b""))


def utf(s):
    b = s.encode("utf-8")
    return struct.pack(">H", len(b)) + b


records = [png(16 * w, 16 * h) for w, h in FONTS]
records += [bytes([w, h]) for w, h in FONTS]
records.append(bytes(round(255 * math.sin(i * math.pi / 1024)) for i in range(513)))
records.append(bytes([len(LOCALES)]) + b"".join(utf(c) + utf(n) for c, n in LOCALES))
records += [open("src/pack/texts/%s.txt" % c, encoding="utf-8").read().encode("utf-8") for c, _ in LOCALES]

offsets, data = [], b""
for r in records:
    offsets.append(len(data))
    data += r
index = struct.pack("<BHBB", 0, 1, 4, 0)                        # version, entries, offset width, slots
index += struct.pack("<HII", len(records) - 1, len(data), 0)    # the one file: last id, end, dropped
index += struct.pack("<H", len(records)) + b"".join(struct.pack("<I", o) for o in offsets)
open("src/main/resources/index", "wb").write(index)
open("src/main/resources/df0_0", "wb").write(data)
