#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles together with stubs/ and the generated
R, by dropping the files with errors until javac passes.
Usage: shrink.py [--write] [repo]   (repo: default the current git top level)
  --write  rewrites the pom's exclude list with the files that stay out.
The javac error log of each round is saved as <repo>/target/shrink/round-N.txt (round 1 holds the
errors of every file that is tried). Needs one `mvn -B -q -o -DskipTests compile` (or generate-sources
+ the AAR unpack) in that repo first, so that target/classes and target/generated-sources/r exist."""
import os, re, subprocess, sys, tempfile, shutil
args = [a for a in sys.argv[1:] if not a.startswith('--')]
write = '--write' in sys.argv
repo = args[0] if args else subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(repo)
src = 'src/main/java'
allf = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
extra = []
for root in ('stubs', 'target/generated-sources/r'):
    for d, _, fs in os.walk(root):
        extra += [os.path.join(d, f) for f in fs if f.endswith('.java')]
os.makedirs('target/shrink', exist_ok=True)
cpfile = 'target/shrink/cp.txt'
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + os.path.abspath(cpfile)], check=True)
cp = open(cpfile).read().strip() + ':target/classes'
out = set(f for f in allf if '.' in f[:-5].split('/')[-1])
outdir = tempfile.mkdtemp()
gen = tempfile.mkdtemp()
proc = os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/')
pp = ':'.join([proc + 'compiler/4.6.1/compiler-4.6.1.jar', proc + 'annotations/4.6.1/annotations-4.6.1.jar'])
n = 0
while True:
    n += 1
    files = [os.path.join(src, f) for f in allf if f not in out] + extra
    with open('target/shrink/files.txt', 'w') as fh:
        fh.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
                        '-processorpath', pp, '-s', gen, '-cp', cp, '-d', outdir, '@target/shrink/files.txt'],
                       capture_output=True, text=True)
    open('target/shrink/round-%d.txt' % n, 'w').write(r.stderr)
    bad = set()
    for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M):
        p = m.group(1)
        if p.startswith(src + '/'):
            bad.add(os.path.relpath(p, src))
        else:
            print('ERROR outside src/main/java (see target/shrink/round-%d.txt):' % n)
            print(r.stderr[m.start():m.start() + 1500]); sys.exit(1)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    out |= bad
shutil.rmtree(outdir, ignore_errors=True)
print('in build:', len(allf) - len(out), 'out:', len(out))
if write:
    pom = open('pom.xml').read()
    lines = '\n'.join('            <exclude>%s</exclude>' % f for f in sorted(out))
    pom = re.sub(r'(<!-- EXCLUDES-BEGIN[^\n]*\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines + '\n' + m.group(2).lstrip('\n'), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
else:
    print('\n'.join(sorted(out)), file=open('target/shrink/out.txt', 'w'))
    print('files still out: target/shrink/out.txt')
