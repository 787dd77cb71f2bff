/*
 * Stand-in for libvcdblib, the course engine's native library, in this project.
 * com.sydenex.vcdblib.VCDBLib calls it through JNI to find the club and hole at a GPS position
 * and the distances to the greens. It reads its own plain-text course data (the raw skt_* files,
 * copied to SKT_*.bin, and a downloaded vcdb.bin).
 *
 * Course data: one record a line, fields separated by blanks; empty lines and lines starting
 * with '#' are skipped. Coordinates are decimal degrees (WGS84), distances metres.
 * A name is the rest of its line, "default;local;langCode", using X (XX for the code) for an
 * empty part; it must not contain '/'.
 *
 * Common file (skt_cmn, vcdb.bin), read by LoadCMON:
 *   V <dbVersion>
 *   C <clubCode> <countryCode> <lat> <lon> <radius> <regionalFile> <name>
 *   S <clubCode> <course> <name>
 *   C: a club, found when the position is within radius of lat/lon (the nearest centre wins);
 *      regionalFile is the file in the same folder that holds its holes (e.g. SKT_B40_KOR.bin).
 *   S: the name of one course (a 9-hole loop) of a club, numbered from 0.
 *
 * Regional file (skt_b40_*), read by LoadVCDB; loading one replaces the holes loaded before:
 *   H <clubCode> <course> <hole> <par> <hcp> <teeLat> <teeLon> <LF> <LC> <LB> [<RF> <RC> <RB>]
 *   Each of LF LC LB RF RC RB is "lat lon": front, centre and back of the left and right green.
 *   A hole with one green leaves out the R points and gives the same distances on both sides.
 *
 * Run returns DBVER/BNAME/SNAME/HLNUM/HLPAR/DSTLG/DSTLF/DSTLB/DSTRG/DSTRF/DSTRB/GCIDX/HLIDX/
 * ONTBX/ONGRN/NEWHL/TMODE/ERROR/DFILE/DSTAT. GCIDX is the club's index in the common file
 * (65535 for none), HLIDX the hole's handicap index (255 for none). ONTBX/ONGRN/NEWHL are 0 for
 * yes and 255 for no. DFILE names the club's regional file until that file is loaded, else X.
 * ERROR is 1 while no common file is loaded. DSTAT is always 255 (keep).
 * The hole is the one whose tee is nearest within 15 m, else the one whose tee-to-green line is
 * nearest (within 100 m; the last hole is kept unless another is over 10 m nearer).
 * LoadCMON returns 0 ok, 1 missing, 4 damaged (a bad record, or no club) and drops loaded holes;
 * LoadVCDB returns 0 ok, 2 cannot open, 4 damaged. Close clears everything.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>

#define MAXC 256
#define MAXH 2048
#define NO 255
#define NEAR_M 15.0
#define HOLE_M 100.0
#define KEEP_M 10.0

typedef struct { double lat, lon; } Pt;
typedef struct { char code[16], country[8], file[64], name[160]; double lat, lon, radius; } Club;
typedef struct { char code[16]; int course; char name[160]; } Course;
typedef struct { char code[16]; int course, hole, par, hcp; Pt tee, g[6]; } Hole;

static Club clubs[MAXC];
static Course courses[MAXC];
static Hole holes[MAXH];
static int nclubs, ncourses, nholes, lastHole = -1, logCount;
static char dbver[32], loaded[64], result[1024];

static void reset(void)
{
    nclubs = ncourses = nholes = logCount = 0;
    lastHole = -1;
    strcpy(dbver, "X");
    loaded[0] = 0;
    result[0] = 0;
}

static double dist(Pt a, Pt b)
{
    double r = M_PI / 180, dlat = (b.lat - a.lat) * r, dlon = (b.lon - a.lon) * r;
    double h = sin(dlat / 2) * sin(dlat / 2) + cos(a.lat * r) * cos(b.lat * r) * sin(dlon / 2) * sin(dlon / 2);
    return 2 * 6371000.0 * asin(sqrt(h));
}

/* metres from p to the segment a-b, in a flat projection around p */
static double segDist(Pt p, Pt a, Pt b)
{
    double ky = 6371000.0 * M_PI / 180, kx = ky * cos(p.lat * M_PI / 180);
    double ax = (a.lon - p.lon) * kx, ay = (a.lat - p.lat) * ky;
    double bx = (b.lon - p.lon) * kx, by = (b.lat - p.lat) * ky;
    double dx = bx - ax, dy = by - ay, l = dx * dx + dy * dy;
    double t = (l > 0) ? -(ax * dx + ay * dy) / l : 0;
    t = (t < 0) ? 0 : (t > 1) ? 1 : t;
    return hypot(ax + t * dx, ay + t * dy);
}

static Pt greenMid(const Hole *h)
{
    Pt m = { (h->g[1].lat + h->g[4].lat) / 2, (h->g[1].lon + h->g[4].lon) / 2 };
    return m;
}

/* copies the rest of the line as a name: trimmed, '/' replaced */
static void setName(char *dst, size_t n, const char *src)
{
    size_t len;
    while (*src == ' ' || *src == '\t') src++;
    snprintf(dst, n, "%s", src);
    for (len = strlen(dst); len > 0 && strchr(" \t\r\n", dst[len - 1]); len--) dst[len - 1] = 0;
    for (char *s = dst; *s; s++) if (*s == '/') *s = '-';
    if (!*dst) snprintf(dst, n, "X;X;XX");
}

static const char *baseName(const char *path)
{
    const char *s = strrchr(path, '/');
    return s ? s + 1 : path;
}

/* returns 0 ok, 1 missing, 4 damaged (a bad record, or no club) */
static int loadCommon(const char *path)
{
    char line[512];
    int n, bad = 0;
    FILE *f = fopen(path, "r");
    if (!f) return 1;
    reset();
    while (fgets(line, sizeof line, f)) {
        if (line[0] == 'V') {
            if (sscanf(line, "V %31s", dbver) != 1) bad = 1;
        } else if (line[0] == 'C' && nclubs < MAXC) {
            Club *c = &clubs[nclubs];
            if (sscanf(line, "C %15s %7s %lf %lf %lf %63s %n", c->code, c->country, &c->lat, &c->lon,
                       &c->radius, c->file, &n) != 6) { bad = 1; continue; }
            setName(c->name, sizeof c->name, line + n);
            nclubs++;
        } else if (line[0] == 'S' && ncourses < MAXC) {
            Course *s = &courses[ncourses];
            if (sscanf(line, "S %15s %d %n", s->code, &s->course, &n) != 2) { bad = 1; continue; }
            setName(s->name, sizeof s->name, line + n);
            ncourses++;
        }
    }
    fclose(f);
    return (bad || nclubs == 0) ? 4 : 0;
}

/* returns 0 ok, 2 cannot open, 4 damaged */
static int loadRegion(const char *path)
{
    char line[512];
    int k, bad = 0;
    FILE *f = fopen(path, "r");
    if (!f) return 2;
    nholes = 0;
    lastHole = -1;
    while (fgets(line, sizeof line, f)) {
        if (line[0] != 'H' || nholes >= MAXH) continue;
        Hole *h = &holes[nholes];
        Pt *g = h->g;
        k = sscanf(line, "H %15s %d %d %d %d %lf %lf %lf %lf %lf %lf %lf %lf %lf %lf %lf %lf %lf %lf",
                   h->code, &h->course, &h->hole, &h->par, &h->hcp, &h->tee.lat, &h->tee.lon,
                   &g[0].lat, &g[0].lon, &g[1].lat, &g[1].lon, &g[2].lat, &g[2].lon,
                   &g[3].lat, &g[3].lon, &g[4].lat, &g[4].lon, &g[5].lat, &g[5].lon);
        if (k == 13) memcpy(&g[3], &g[0], 3 * sizeof(Pt));
        else if (k != 19) { bad = 1; continue; }
        nholes++;
    }
    fclose(f);
    snprintf(loaded, sizeof loaded, "%s", baseName(path));
    return bad ? 4 : 0;
}

static int findClub(Pt p)
{
    int i, best = -1;
    double d, bd = 1e12;
    for (i = 0; i < nclubs; i++) {
        Pt c = { clubs[i].lat, clubs[i].lon };
        d = dist(p, c);
        if (d <= clubs[i].radius && d < bd) { bd = d; best = i; }
    }
    return best;
}

static int findHole(int ci, Pt p)
{
    int i, best = -1, tee = -1;
    double d, bd = 1e12, td = NEAR_M;
    for (i = 0; i < nholes; i++) {
        if (strcmp(holes[i].code, clubs[ci].code)) continue;
        if ((d = dist(p, holes[i].tee)) <= td) { td = d; tee = i; }
        if ((d = segDist(p, holes[i].tee, greenMid(&holes[i]))) < bd) { bd = d; best = i; }
    }
    if (tee >= 0) return tee;
    if (lastHole >= 0 && !strcmp(holes[lastHole].code, clubs[ci].code)
        && (d = segDist(p, holes[lastHole].tee, greenMid(&holes[lastHole]))) <= bd + KEEP_M) {
        bd = d;
        best = lastHole;
    }
    return (bd <= HOLE_M) ? best : -1;
}

static const char *courseName(const Hole *h)
{
    int i;
    for (i = 0; i < ncourses; i++)
        if (!strcmp(courses[i].code, h->code) && courses[i].course == h->course) return courses[i].name;
    return "X;X;XX";
}

static const char *run(double lat, double lon, int mode)
{
    Pt p = { lat, lon };
    int d[6] = { 0 }, i, num = 0, par = 0, gcidx = 65535, hlidx = NO, ontbx = NO, ongrn = NO, newhl = NO;
    const char *bname = "X;X;XX", *sname = "X;X;XX", *dfile = "X";
    int ci = findClub(p), hi = -1;
    if (ci >= 0) {
        gcidx = ci;
        bname = clubs[ci].name;
        if (strcasecmp(loaded, clubs[ci].file)) dfile = clubs[ci].file;
        else hi = findHole(ci, p);
    }
    if (hi >= 0) {
        Hole *h = &holes[hi];
        sname = courseName(h);
        num = h->hole;
        par = h->par;
        hlidx = h->hcp;
        for (i = 0; i < 6; i++) d[i] = (int)lround(dist(p, h->g[i]));
        ontbx = (dist(p, h->tee) <= NEAR_M) ? 0 : NO;
        ongrn = (dist(p, h->g[1]) <= NEAR_M || dist(p, h->g[4]) <= NEAR_M) ? 0 : NO;
        newhl = (hi != lastHole) ? 0 : NO;
    }
    lastHole = hi;
    snprintf(result, sizeof result, "%s/%s/%s/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%d/%s/%d",
             dbver, bname, sname, num, par, d[1], d[0], d[2], d[4], d[3], d[5], gcidx, hlidx,
             ontbx, ongrn, newhl, mode, nclubs ? 0 : 1, dfile, NO);
    return result;
}

static int withPath(JNIEnv *env, jstring js, int (*fn)(const char *), int fail)
{
    int r;
    const char *s;
    if (!js || !(s = (*env)->GetStringUTFChars(env, js, NULL))) return fail;
    r = fn(s);
    (*env)->ReleaseStringUTFChars(env, js, s);
    return r;
}

JNIEXPORT void JNICALL Java_com_sydenex_vcdblib_VCDBLib_Close(JNIEnv *env, jobject self)
{
    reset();
}

JNIEXPORT jint JNICALL Java_com_sydenex_vcdblib_VCDBLib_LoadCMON(JNIEnv *env, jobject self, jstring path)
{
    return withPath(env, path, loadCommon, 1);
}

JNIEXPORT jint JNICALL Java_com_sydenex_vcdblib_VCDBLib_LoadVCDB(JNIEnv *env, jobject self, jstring path)
{
    return withPath(env, path, loadRegion, 2);
}

JNIEXPORT jstring JNICALL Java_com_sydenex_vcdblib_VCDBLib_Run(JNIEnv *env, jobject self, jdouble lat, jdouble lon, jint mode)
{
    return (*env)->NewStringUTF(env, run(lat, lon, mode));
}

/* the number of clubs in the common file; the file name is not used */
JNIEXPORT jint JNICALL Java_com_sydenex_vcdblib_VCDBLib_List(JNIEnv *env, jobject self, jstring fn)
{
    return nclubs;
}

/* makes hole ihole of course ibeam of the current club the current hole: 0 ok, 1 not found */
JNIEXPORT jint JNICALL Java_com_sydenex_vcdblib_VCDBLib_Set(JNIEnv *env, jobject self, jint ihole, jint ibeam)
{
    int i;
    for (i = 0; i < nholes; i++)
        if (lastHole >= 0 && !strcmp(holes[i].code, holes[lastHole].code)
            && holes[i].hole == ihole && holes[i].course == ibeam) { lastHole = i; return 0; }
    return 1;
}

/* appends "time<TAB>last result" to fn (level 2 starts the file anew); returns 1100 + lines
   written since the start, or 1002 when the file cannot be opened */
JNIEXPORT jint JNICALL Java_com_sydenex_vcdblib_VCDBLib_Log(JNIEnv *env, jobject self, jstring fn, jstring time, jint all)
{
    const char *path = fn ? (*env)->GetStringUTFChars(env, fn, NULL) : NULL;
    const char *t = time ? (*env)->GetStringUTFChars(env, time, NULL) : NULL;
    FILE *f = path ? fopen(path, all > 1 ? "w" : "a") : NULL;
    if (f) {
        if (all > 1) logCount = 0;
        fprintf(f, "%s\t%s\n", t ? t : "", result);
        fclose(f);
        logCount++;
    }
    if (path) (*env)->ReleaseStringUTFChars(env, fn, path);
    if (t) (*env)->ReleaseStringUTFChars(env, time, t);
    return f ? 1100 + logCount : 1002;
}
